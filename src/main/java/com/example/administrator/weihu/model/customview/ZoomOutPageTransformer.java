/*
 * Shrinks pages as they move away from the centre, down to a minimum scale of 0.85, while sliding
 * the horizontal pivot across the page.
 */
package com.example.administrator.weihu.model.customview;

import android.annotation.TargetApi;
import android.view.View;

public class ZoomOutPageTransformer extends BaseTransformer {
    private float minScale = 0.85F;

    public ZoomOutPageTransformer() {
    }

    @Override
    @TargetApi(11)
    public void applyTransform(View page, float position) {
        float scaleFactor = this.minScale;
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // Integer division: a height of 101 gives a pivot at 50.
        page.setPivotY((float)(pageHeight / 2));
        page.setPivotX((float)(pageWidth / 2));
        float scaleValue;
        if(position < -1.0F) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setPivotX((float)pageWidth);
        } else if(position <= 1.0F) {
            if(position < 0.0F) {
                // At position -0.5 the scale is 0.85 + 0.5 * 0.15 = 0.925 and the pivot is at 0.75
                // of the width, moving to the right edge at -1.
                scaleValue = scaleFactor + (1.0F + position) * (1.0F - scaleFactor);
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
                page.setPivotX((float)pageWidth * (-position * 0.5F + 0.5F));
            } else {
                // Mirror case: at 0.5 the scale is again 0.925 with the pivot at 0.25 of the
                // width; at 0 the page is full size and the pivot is centred.
                scaleValue = scaleFactor + (1.0F - position) * (1.0F - scaleFactor);
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
                page.setPivotX((float)pageWidth * ((1.0F - position) * 0.5F));
            }
        } else {
            page.setPivotX(0.0F);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }

    }
}
