/*
 * Holds a single process-wide list of HealthInfoDetailSkipBean objects: getInstance lazily creates
 * the one holder under a lock, setItems stores a list, and later getItems calls return that same
 * list.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.HealthInfoDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoDetailSkipCache {
    private static HealthInfoDetailSkipCache instance = null;
    List<HealthInfoDetailSkipBean> items = new ArrayList<>();

    public static synchronized HealthInfoDetailSkipCache getInstance(){
        if(instance == null)
            instance = new HealthInfoDetailSkipCache();
        return instance;
    }
    private HealthInfoDetailSkipCache(){};

    /**
     * Keeps the caller's reference rather than a copy, so later edits to that list show through
     * getItems.
     */
    public void setItems(List<HealthInfoDetailSkipBean> items){this.items = items;}

    public List<HealthInfoDetailSkipBean> getItems() {
        return items;
    }

}
