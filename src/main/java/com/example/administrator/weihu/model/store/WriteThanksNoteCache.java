/*
 * Shares one list of WriteThanksNoteSkipBean through a lazily created singleton whose constructor
 * is private.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.WriteThanksNoteSkipBean;

import java.util.ArrayList;
import java.util.List;

public class WriteThanksNoteCache {
    private static WriteThanksNoteCache instance = null;
    List<WriteThanksNoteSkipBean> items = new ArrayList<>();

    public static synchronized WriteThanksNoteCache getInstance(){
        if(instance == null)
            instance = new WriteThanksNoteCache();
        return instance;
    }
    private WriteThanksNoteCache(){};

    public void setItems(List<WriteThanksNoteSkipBean> items){this.items = items;}

    /**
     * Returns the list object most recently set, so callers share it and can change it.
     */
    public List<WriteThanksNoteSkipBean> getItems() {
        return items;
    }

}
