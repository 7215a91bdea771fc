/*
 * Stores one list of SmallVideoDetailSkipBean in a singleton that getInstance creates on the first
 * call and reuses afterward.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoDetailCache {
    private static SmallVideoDetailCache instance = null;
    List<SmallVideoDetailSkipBean> items = new ArrayList<>();

    public static synchronized SmallVideoDetailCache getInstance(){
        if(instance == null)
            instance = new SmallVideoDetailCache();
        return instance;
    }
    private SmallVideoDetailCache(){};

    /**
     * Unlike getInstance, this is not synchronized; it replaces the list reference with the one
     * given.
     */
    public void setItems(List<SmallVideoDetailSkipBean> items){this.items = items;}

    public List<SmallVideoDetailSkipBean> getItems() {
        return items;
    }

}
