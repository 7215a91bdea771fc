/*
 * Shares a single list of ReleaseTopicSkipBean through a lazily built singleton whose private
 * constructor leaves getInstance as the way to obtain it.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.ReleaseTopicSkipBean;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTopicCache {
    private static ReleaseTopicCache instance = null;
    List<ReleaseTopicSkipBean> items = new ArrayList<>();

    public static synchronized ReleaseTopicCache getInstance(){
        if(instance == null)
            instance = new ReleaseTopicCache();
        return instance;
    }
    private ReleaseTopicCache(){};

    /**
     * Keeps the passed list itself rather than a copy; the empty list it replaces is dropped.
     */
    public void setItems(List<ReleaseTopicSkipBean> items){this.items = items;}

    public List<ReleaseTopicSkipBean> getItems() {
        return items;
    }

}
