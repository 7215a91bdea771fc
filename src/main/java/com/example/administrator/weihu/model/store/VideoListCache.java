/*
 * Keeps a single VideoListSkipBean list that can be reached from anywhere in the app through
 * getInstance.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.VideoListSkipBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListCache {
    private static VideoListCache instance = null;
    /**
     * Starts as an empty ArrayList, so a fresh instance returns an empty list rather than null.
     */
    List<VideoListSkipBean> items = new ArrayList<>();

    public static synchronized VideoListCache getInstance(){
        if(instance == null)
            instance = new VideoListCache();
        return instance;
    }
    private VideoListCache(){};

    /**
     * Stores the given reference itself, not a copy.
     */
    public void setItems(List<VideoListSkipBean> items){this.items = items;}

    public List<VideoListSkipBean> getItems() {
        return items;
    }

}
