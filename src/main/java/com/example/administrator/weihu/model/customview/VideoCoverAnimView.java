/*
 * An ImageView cover that can fade out and hide, or become visible and fade in, through two alpha
 * ObjectAnimators built once in the constructor.
 */
package com.example.administrator.weihu.model.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoCoverAnimView extends ImageView {
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;

    public VideoCoverAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        createAnimators();
    }

    private void createAnimators() {
        // Fades alpha from 1 to 0 over 120 ms, then sets the view to GONE when the fade ends, so
        // it no longer takes up layout space.
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        fadeOutAnimator.setDuration(120);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });

        // Fades alpha from 0 to 1 over 20 ms; visibility switches to VISIBLE at the start so the
        // ramp can be seen.
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        fadeInAnimator.setDuration(20);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
    }


}
