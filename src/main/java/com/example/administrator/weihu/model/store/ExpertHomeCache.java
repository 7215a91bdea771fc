/*
 * Singleton holding one ExpertHomeSkipBean list; the first getInstance call creates it and later
 * calls return the same object.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;

import java.util.ArrayList;
import java.util.List;

public class ExpertHomeCache {
    private static ExpertHomeCache instance = null;
    List<ExpertHomeSkipBean> items = new ArrayList<>();

    public static synchronized ExpertHomeCache getInstance(){
        if(instance == null)
            instance = new ExpertHomeCache();
        return instance;
    }
    private ExpertHomeCache(){};

    public void setItems(List<ExpertHomeSkipBean> items){this.items = items;}

    /**
     * Returns the live list, so changes made by one caller are seen by every other.
     */
    public List<ExpertHomeSkipBean> getItems() {
        return items;
    }

}
