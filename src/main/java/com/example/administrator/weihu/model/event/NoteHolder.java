/*
 * Wraps one note string, stored in a private field when the object is constructed.
 */
package com.example.administrator.weihu.model.event;

public class NoteHolder {
    private String note;
    public NoteHolder(String note){
        this.note = note;
    }
}
