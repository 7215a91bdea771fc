package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.svideo.base.widget.SizeChangedNotifier;

/**
 * Describe:正方形的 FrameLayout
 */
public class SquareFrameLayout extends FrameLayout implements SizeChangedNotifier {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (widthSize == 0 && heightSize == 0) {
            // If there are no constraints on size, let FrameLayout measure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Child FrameLayout want to be very large -- make our size the
            // smallest measured dimension
            int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(minSize, minSize);
        } else {
            int size;
            if (widthSize == 0 || heightSize == 0) {
                // If one of the dimensions has no restriction on size, set both
                // dimensions to be the
                // non-zero one
                size = Math.max(widthSize, heightSize);
            } else {
                // Both dimensions have restrictions on size, set both
                // dimensions to be the
                // smallest of the two
                size = Math.min(widthSize, heightSize);
            }

            // EXACTLY makes FrameLayout measure itself and its children against the square size,
            // not the original specs.
            int newMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            super.onMeasure(newMeasureSpec, newMeasureSpec);
        }
    }

    private Listener listener;

    @Override
    public void setOnSizeChangedListener(Listener listener) {
        // Only one listener is kept. A later call replaces it, and null turns notifications off.
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // The listener is told after FrameLayout has handled the change.
            listener.onSizeChanged(this, w, h, oldw, oldh);
        }

    }
}
