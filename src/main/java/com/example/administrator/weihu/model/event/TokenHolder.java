/*
 * Carries one token string, fixed at construction and returned unchanged by getToken.
 */
package com.example.administrator.weihu.model.event;

/**
 * 携带Token
 */
public class TokenHolder {
    private String token;
    public TokenHolder(String token){
        this.token = token;
    }
    public String getToken(){
        return this.token;
    }
}
