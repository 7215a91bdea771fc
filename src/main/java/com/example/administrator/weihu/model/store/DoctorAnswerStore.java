/*
 * Keeps one process-wide list of DoctorAnswerSkipBean items, reached through a single lazily
 * created instance. setItems stores the given list itself, so later changes by the caller show
 * through getItems.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.DoctorAnswerSkipBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorAnswerStore {
    private static DoctorAnswerStore instance = null;
    List<DoctorAnswerSkipBean> items = new ArrayList<>();

    /**
     * synchronized, so two first calls at the same time cannot create two instances.
     */
    public static synchronized DoctorAnswerStore getInstance(){
        if(instance == null)
            instance = new DoctorAnswerStore();
        return instance;
    }
    private DoctorAnswerStore(){};

    public void setItems(List<DoctorAnswerSkipBean> items){this.items = items;}

    public List<DoctorAnswerSkipBean> getItems() {
        return items;
    }

}
