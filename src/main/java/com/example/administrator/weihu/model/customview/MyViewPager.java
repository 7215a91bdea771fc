/*
 * Makes every one-argument setCurrentItem call jump straight to the target page without a smooth
 * scroll.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页底部标签的 ViewPager：点击标签时直接跳到目标页，不滑过中间的页面
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers who want the animation must use the two-argument form, which this class leaves
        // unchanged.
        super.setCurrentItem(item, false);
    }
}
