/*
 * Sets a fixed horizontal scale on every page; as BaseTransformer's default step, it is overridden
 * by any subclass that sets scaleX afterwards.
 */
package com.example.administrator.weihu.model.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer DEFAULT = new DefaultPageTransformer();

    public DefaultPageTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX(0.999F);
    }
}
