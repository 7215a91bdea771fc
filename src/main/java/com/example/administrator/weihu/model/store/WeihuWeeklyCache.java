/*
 * Holds one WeihuWeeklySkipBean list in a singleton created the first time getInstance runs.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.WeihuWeeklySkipBean;

import java.util.ArrayList;
import java.util.List;

public class WeihuWeeklyCache {
    private static WeihuWeeklyCache instance = null;
    List<WeihuWeeklySkipBean> items = new ArrayList<>();

    public static synchronized WeihuWeeklyCache getInstance(){
        if(instance == null)
            instance = new WeihuWeeklyCache();
        return instance;
    }
    private WeihuWeeklyCache(){};

    /**
     * Replaces the whole list; this class offers no way to add a single item other than through
     * the list getItems returns.
     */
    public void setItems(List<WeihuWeeklySkipBean> items){this.items = items;}

    public List<WeihuWeeklySkipBean> getItems() {
        return items;
    }

}
