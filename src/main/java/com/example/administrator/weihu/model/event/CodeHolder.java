/*
 * Wraps one code string fixed at construction, with a getter and no setter.
 */
package com.example.administrator.weihu.model.event;

public class CodeHolder {
    private String code;

    public CodeHolder(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
