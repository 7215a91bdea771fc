/*
 * Header whose visible height follows the height set on its inner container, with an arrow, a hint
 * and a progress bar that change across three states. The container starts at zero height, and
 * bottom gravity keeps its contents anchored to the bottom edge as the height grows. setState
 * swaps the arrow and the progress bar and plays one of two 180 ms rotations depending on the
 * previous state. That previous state is kept in the state field.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.weihu.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView hintView;

	/**
	 * Starts at 0, so a first call with 0 returns at once and the initial hint text comes from the
	 * layout.
	 */
	private int state = 0;

	private Animation rotateUp;
	private Animation rotateDown;

	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Zero initial height keeps the header hidden until setVisiableHeight enlarges it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);


		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		rotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		// Fill-after keeps the arrow at its end angle once the rotation finishes instead of
		// snapping back.
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeated calls with the same state return early, so the animations are not restarted on
		// every call.
		if (state == this.state) {
			return;
		}

		if (state == 2) {
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case 0:
				// Returning from state 1 turns the arrow back down; returning from state 2 there
				// is no rotation to reverse, so its animation is only cleared.
				if (this.state == 1) {
					arrow.startAnimation(rotateDown);
				}
				if (this.state == 2) {
					arrow.clearAnimation();
				}
				hintView.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				if (this.state != 1) {
					// Clearing first stops a rotate-down that is still running before the
					// rotate-up starts.
					arrow.clearAnimation();
					arrow.startAnimation(rotateUp);
					hintView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
		}

		// Stored last, so the switch above can still compare against the previous state.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -20 becomes 0 and the header stays hidden.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
    	// Reads the params height directly, so it returns the last value set through
    	// setVisiableHeight, or 0 right after creation.
    	return container.getLayoutParams().height;
    }
}
