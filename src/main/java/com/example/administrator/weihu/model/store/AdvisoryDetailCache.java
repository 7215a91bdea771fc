/*
 * Holds one shared list of AdvisoryDetailSkipBean objects in a singleton created on the first
 * getInstance call; the list starts out empty.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.AdvisoryDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryDetailCache {
    private static AdvisoryDetailCache instance = null;
    List<AdvisoryDetailSkipBean> items = new ArrayList<>();

    public static synchronized AdvisoryDetailCache getInstance(){
        if(instance == null)
            instance = new AdvisoryDetailCache();
        return instance;
    }
    private AdvisoryDetailCache(){};

    /**
     * Stores the caller's list itself rather than a copy, so the caller's later edits show up
     * here.
     */
    public void setItems(List<AdvisoryDetailSkipBean> items){this.items = items;}

    public List<AdvisoryDetailSkipBean> getItems() {
        return items;
    }

}
