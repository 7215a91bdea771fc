/*
 * Keeps a single app-wide list of AdvisoryProblemListSkipBean items behind a lazily created
 * singleton; getItems reads that list and setItems swaps it out.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.AdvisoryProblemListSkipBean;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryProblemListCache {
    private static AdvisoryProblemListCache instance = null;
    List<AdvisoryProblemListSkipBean> items = new ArrayList<>();

    /**
     * Synchronized so that two threads making the first call still end up with one instance.
     */
    public static synchronized AdvisoryProblemListCache getInstance(){
        if(instance == null)
            instance = new AdvisoryProblemListCache();
        return instance;
    }
    private AdvisoryProblemListCache(){};

    public void setItems(List<AdvisoryProblemListSkipBean> items){this.items = items;}

    public List<AdvisoryProblemListSkipBean> getItems() {
        return items;
    }

}
