/*
 * Holds the current list of PrivateChatSkipBean in one shared instance that getInstance creates
 * lazily.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.PrivateChatSkipBean;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatCache {
    private static PrivateChatCache instance = null;
    List<PrivateChatSkipBean> items = new ArrayList<>();

    /**
     * The whole method is synchronized, so every call takes the class lock, not only the first
     * one.
     */
    public static synchronized PrivateChatCache getInstance(){
        if(instance == null)
            instance = new PrivateChatCache();
        return instance;
    }
    private PrivateChatCache(){};

    public void setItems(List<PrivateChatSkipBean> items){this.items = items;}

    public List<PrivateChatSkipBean> getItems() {
        return items;
    }

}
