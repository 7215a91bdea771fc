/*
 * Lazily created singleton holding one list of CommentDetailSkipBean, empty until setItems
 * replaces it or a caller adds to the returned list.
 */
package com.example.administrator.weihu.model.store;

import com.example.administrator.weihu.model.bean.CommentDetailSkipBean;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailCache {
    private static CommentDetailCache instance = null;
    /**
     * Package-private, so classes in this package can reach the list directly.
     */
    List<CommentDetailSkipBean> items = new ArrayList<>();

    public static synchronized CommentDetailCache getInstance(){
        if(instance == null)
            instance = new CommentDetailCache();
        return instance;
    }
    private CommentDetailCache(){};

    public void setItems(List<CommentDetailSkipBean> items){this.items = items;}

    public List<CommentDetailSkipBean> getItems() {
        return items;
    }

}
