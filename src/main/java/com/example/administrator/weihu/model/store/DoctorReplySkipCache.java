/*
 * Keeps one process-wide list of DoctorReplySkipBean items, reached through a single lazily
 * created instance. setItems stores the given list itself, so later changes by the caller show
 * through getItems.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.DoctorReplySkipBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorReplySkipCache {
    private static DoctorReplySkipCache instance = null;
    List<DoctorReplySkipBean> items = new ArrayList<>();

    /**
     * synchronized, so two first calls at the same time cannot create two instances.
     */
    public static synchronized DoctorReplySkipCache getInstance(){
        if(instance == null)
            instance = new DoctorReplySkipCache();
        return instance;
    }
    private DoctorReplySkipCache(){};

    public void setItems(List<DoctorReplySkipBean> items){this.items = items;}

    public List<DoctorReplySkipBean> getItems() {
        return items;
    }

}
