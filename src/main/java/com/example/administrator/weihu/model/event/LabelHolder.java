/*
 * Carries one label string fixed at construction and exposed only through getLabel.
 */
package com.example.administrator.weihu.model.event;

/**
 *  标签事件携带者
 */
public class LabelHolder {
    private String label;

    public LabelHolder(String label){
        this.label = label;
    }
    public  String getLabel(){
        return label;
    }
}
