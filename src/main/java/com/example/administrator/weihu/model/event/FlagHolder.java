/*
 * Wraps a boxed Boolean fixed at construction, so getFlag may return null as well as true or
 * false.
 */
package com.example.administrator.weihu.model.event;

public class FlagHolder {
    private Boolean flag;

    public FlagHolder(Boolean flag){
        this.flag = flag;
    }
    public Boolean getFlag(){
        return flag;
    }
}
