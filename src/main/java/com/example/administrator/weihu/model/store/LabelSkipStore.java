/*
 * One lazily created LabelSkipStore holds a LabelSkipBean list that setItems replaces and getItems
 * returns unchanged.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.LabelSkipBean;

import java.util.ArrayList;
import java.util.List;

public class LabelSkipStore {
    private static LabelSkipStore instance = null;
    List<LabelSkipBean> items = new ArrayList<>();

    /**
     * synchronized keeps two first calls from each creating their own instance.
     */
    public static synchronized LabelSkipStore getInstance(){
        if(instance == null)
            instance = new LabelSkipStore();
        return instance;
    }
    private LabelSkipStore(){};

    public void setItems(List<LabelSkipBean> items){this.items = items;}

    public List<LabelSkipBean> getItems() {
        return items;
    }

}
