/*
 * Keeps one process-wide VideoDetailSkipBean list: getInstance creates the holder on first use,
 * and getItems returns whatever list setItems stored last, or an empty one.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailSkipStore {
    private static VideoDetailSkipStore instance = null;
    List<VideoDetailSkipBean> items = new ArrayList<>();

    public static synchronized VideoDetailSkipStore getInstance(){
        if(instance == null)
            instance = new VideoDetailSkipStore();
        return instance;
    }
    private VideoDetailSkipStore(){};

    /**
     * The list is stored by reference, so the caller and every reader share the same object.
     */
    public void setItems(List<VideoDetailSkipBean> items){this.items = items;}

    public List<VideoDetailSkipBean> getItems() {
        return items;
    }

}
