/*
 * Holds one shared list of TalentListSkipBean, reached through a singleton built lazily.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.TalentListSkipBean;

import java.util.ArrayList;
import java.util.List;

public class TalentListCache {
    private static TalentListCache instance = null;
    List<TalentListSkipBean> items = new ArrayList<>();

    public static synchronized TalentListCache getInstance(){
        if(instance == null)
            instance = new TalentListCache();
        return instance;
    }
    private TalentListCache(){};

    public void setItems(List<TalentListSkipBean> items){this.items = items;}

    /**
     * Returns an empty list until items are added or setItems is called, and null after
     * setItems(null).
     */
    public List<TalentListSkipBean> getItems() {
        return items;
    }

}
