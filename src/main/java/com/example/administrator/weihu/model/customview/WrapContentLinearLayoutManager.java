/*
 * Adds nothing to LinearLayoutManager. It only passes the context, orientation and reverse flag to
 * the parent constructor, so it lays out exactly like its parent.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随内容的 LinearLayoutManager，用于嵌在滚动布局里的 RecyclerView
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
