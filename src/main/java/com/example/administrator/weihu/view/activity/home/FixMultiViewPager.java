/*
 * Behaves as a standard ViewPager, except that an IllegalArgumentException from the inherited
 * interception check is logged with its stack trace instead of propagating. In that case the pager
 * declines the event, so the touch stays with the child views.
 */
package com.example.administrator.weihu.view.activity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class FixMultiViewPager extends ViewPager {
	private static final String TAG = FixMultiViewPager.class.getSimpleName();

	public FixMultiViewPager(Context context) {
		super(context);
	}

	public FixMultiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 多点触控时父类可能抛出 IllegalArgumentException，捕获后不拦截事件
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "onInterceptTouchEvent() ", e);
			e.printStackTrace();
		}

		return false;
	}


}
