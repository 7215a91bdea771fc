/*
 * Shares one HealthInfoListSkipBean list across the process: whatever one caller passes to
 * setItems, any caller of getInstance().getItems() receives afterwards.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.HealthInfoListSkipBean;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoListSkipCache {
    private static HealthInfoListSkipCache instance = null;
    /**
     * Starts as an empty list, so getItems returns a usable list even before any setItems call.
     */
    List<HealthInfoListSkipBean> items = new ArrayList<>();

    public static synchronized HealthInfoListSkipCache getInstance(){
        if(instance == null)
            instance = new HealthInfoListSkipCache();
        return instance;
    }
    private HealthInfoListSkipCache(){};

    public void setItems(List<HealthInfoListSkipBean> items){this.items = items;}

    public List<HealthInfoListSkipBean> getItems() {
        return items;
    }

}
