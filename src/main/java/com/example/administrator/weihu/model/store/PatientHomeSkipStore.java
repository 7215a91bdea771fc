/*
 * Passes a PatientHomeSkipBean list between callers through one shared instance: store it with
 * setItems and read the same reference back with getItems. Before any set, the list is empty.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;

import java.util.ArrayList;
import java.util.List;

public class PatientHomeSkipStore {
    private static PatientHomeSkipStore instance = null;
    List<PatientHomeSkipBean> items = new ArrayList<>();

    public static synchronized PatientHomeSkipStore getInstance(){
        if(instance == null)
            instance = new PatientHomeSkipStore();
        return instance;
    }
    /**
     * Private, so getInstance is the only way to obtain the holder.
     */
    private PatientHomeSkipStore(){};

    public void setItems(List<PatientHomeSkipBean> items){this.items = items;}

    public List<PatientHomeSkipBean> getItems() {
        return items;
    }

}
