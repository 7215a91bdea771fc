/*
 * Shares one DoctorPointSkipBean list across the app through a singleton built on first use.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.DoctorPointSkipBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorPointCache {
    private static DoctorPointCache instance = null;
    List<DoctorPointSkipBean> items = new ArrayList<>();

    public static synchronized DoctorPointCache getInstance(){
        if(instance == null)
            instance = new DoctorPointCache();
        return instance;
    }
    private DoctorPointCache(){};

    /**
     * Swaps in the given list by reference; passing null makes getItems return null afterward.
     */
    public void setItems(List<DoctorPointSkipBean> items){this.items = items;}

    public List<DoctorPointSkipBean> getItems() {
        return items;
    }

}
