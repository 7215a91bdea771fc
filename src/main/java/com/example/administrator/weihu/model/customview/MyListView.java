/*
 * Makes the list report the full height of all its rows, so an enclosing ScrollView scrolls it as
 * one block.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：在 ScrollView 中量出全部行的高度
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST size lets every row be measured. The shift keeps the size inside the bits
        // a MeasureSpec holds.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
