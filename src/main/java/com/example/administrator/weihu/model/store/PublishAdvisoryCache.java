/*
 * Keeps one PublishAdvisorySkipBean list in a singleton created on demand; the list starts empty
 * and setItems replaces it wholesale.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.PublishAdvisorySkipBean;

import java.util.ArrayList;
import java.util.List;

public class PublishAdvisoryCache {
    private static PublishAdvisoryCache instance = null;
    List<PublishAdvisorySkipBean> items = new ArrayList<>();

    public static synchronized PublishAdvisoryCache getInstance(){
        if(instance == null)
            instance = new PublishAdvisoryCache();
        return instance;
    }
    private PublishAdvisoryCache(){};

    public void setItems(List<PublishAdvisorySkipBean> items){this.items = items;}

    /**
     * Hands out the stored list itself, so edits by the caller change what the next caller sees.
     */
    public List<PublishAdvisorySkipBean> getItems() {
        return items;
    }

}
