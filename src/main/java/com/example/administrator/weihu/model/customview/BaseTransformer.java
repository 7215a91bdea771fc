/*
 * Runs a shared default transformer and then the subclass's applyTransform on the same page, so
 * the subclass's values win wherever both set a property.
 */
package com.example.administrator.weihu.model.customview;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BaseTransformer implements ViewPager.PageTransformer {
    protected ViewPager.PageTransformer transformer;

    public BaseTransformer() {
        this.transformer = DefaultPageTransformer.DEFAULT;
    }

    @Override
    @TargetApi(11)
    public void transformPage(View page, float position) {
        // Setting transformer to null skips the default step.
        if(this.transformer != null) {
            this.transformer.transformPage(page, position);
        }
        this.applyTransform(page, position);
    }

    protected abstract void applyTransform(View page, float position);
}
