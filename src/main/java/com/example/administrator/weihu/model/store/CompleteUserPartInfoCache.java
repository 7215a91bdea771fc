/*
 * Holds one shared list of CompleteUserPartInfoSkipBean in a lazily created singleton.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.CompleteUserPartInfoSkipBean;

import java.util.ArrayList;
import java.util.List;

public class CompleteUserPartInfoCache {
    private static CompleteUserPartInfoCache instance = null;
    List<CompleteUserPartInfoSkipBean> items = new ArrayList<>();

    public static synchronized CompleteUserPartInfoCache getInstance(){
        if(instance == null)
            instance = new CompleteUserPartInfoCache();
        return instance;
    }
    private CompleteUserPartInfoCache(){};

    /**
     * This class has no setter, so its own methods fill the list only by adding to the one
     * returned here; it starts as an empty ArrayList.
     */
    public List<CompleteUserPartInfoSkipBean> getItems() {
        return items;
    }
}
