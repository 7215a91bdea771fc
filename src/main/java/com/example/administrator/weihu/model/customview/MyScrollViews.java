/*
 * Passes every change of scroll position to one registered listener, together with the view itself
 * and the previous offsets.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 对外报告滚动位置的 ScrollView
 */
public class MyScrollViews extends ScrollView {

    /**
     * Only one listener is held. Setting another replaces it, and setting null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public MyScrollViews(Context context) {
        super(context);
    }

    public MyScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent's handling runs first, so the view has finished its own scroll work before
        // the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollListener {
        void onScroll(MyScrollViews scrollView, int x, int y, int oldx, int oldy);
    }
}
