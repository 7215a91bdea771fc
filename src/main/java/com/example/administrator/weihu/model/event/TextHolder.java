/*
 * Wraps one text string, fixed at construction and read through getText.
 */
package com.example.administrator.weihu.model.event;

public class TextHolder {
    private String text;

    public TextHolder(String text){this.text = text;}

    public String getText() {
        return text;
    }
}
