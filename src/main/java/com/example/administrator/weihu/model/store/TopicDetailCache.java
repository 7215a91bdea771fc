/*
 * Lazily created singleton holding one TopicDetailSkipBean list, which setItems replaces and
 * getItems returns.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailCache {
    private static TopicDetailCache instance = null;
    List<TopicDetailSkipBean> items = new ArrayList<>();

    /**
     * The null check runs inside the lock, so concurrent first calls cannot build two instances.
     */
    public static synchronized TopicDetailCache getInstance(){
        if(instance == null)
            instance = new TopicDetailCache();
        return instance;
    }
    private TopicDetailCache(){};

    public void setItems(List<TopicDetailSkipBean> items){this.items = items;}

    public List<TopicDetailSkipBean> getItems() {
        return items;
    }

}
