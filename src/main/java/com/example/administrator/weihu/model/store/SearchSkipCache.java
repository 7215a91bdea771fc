/*
 * A single shared SearchSkipCache holds the last SearchSkipBean list given to setItems, and
 * getItems hands back that exact list.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.SearchSkipBean;

import java.util.ArrayList;
import java.util.List;

public class SearchSkipCache {
    private static SearchSkipCache instance = null;
    List<SearchSkipBean> items = new ArrayList<>();

    public static synchronized SearchSkipCache getInstance(){
        if(instance == null)
            instance = new SearchSkipCache();
        return instance;
    }
    private SearchSkipCache(){};

    /**
     * Each call replaces the previous list outright; nothing is merged.
     */
    public void setItems(List<SearchSkipBean> items){this.items = items;}

    public List<SearchSkipBean> getItems() {
        return items;
    }

}
