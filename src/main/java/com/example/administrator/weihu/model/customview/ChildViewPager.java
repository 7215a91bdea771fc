/*
 * A ViewPager that always intercepts touches from its children and, on each down and move, asks
 * its parent not to intercept, so the swipe stays with this pager. A release at exactly the down
 * coordinates counts as a tap and goes to tapListener instead of ViewPager.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    TapListener tapListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The exact float comparison means any movement, even a fraction of a pixel, turns the
        // gesture into a drag rather than a tap.
        if (ev.getAction() == MotionEvent.ACTION_UP && downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
            notifyTap();
            return true;
        }
        return super.onTouchEvent(ev);
    }
    public interface TapListener {
        void onTap();

    }

    public void notifyTap() {
        if (tapListener != null) {
            tapListener.onTap();
        }
    }
}
