/*
 * Connects MyIntegralActivity's annotated fields and click handler to views inside a source view.
 * The constructor looks up each id, casts the view to the field's type and stores it on the
 * target. Clicks on back_img and problem_img are routed to target.onClick through debouncing
 * listeners. unbind reverses all of this by clearing the fields and the two listeners, and it may
 * be called only once per binding.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.MyScrollViews;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  private MyIntegralActivity target;

  private View backImgView;

  private View problemImgView;

  @UiThread
  public MyIntegralActivity_ViewBinding(MyIntegralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found, and the description string names the field
    // and method in its error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    // The clickable view is kept so that unbind can detach its listener later.
    backImgView = view;
    // The debouncing listener suppresses rapid repeat clicks. Both icons call the same onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_img, "field 'problem_img' and method 'onClick'");
    target.problem_img = Utils.castView(view, R.id.problem_img, "field 'problem_img'", ImageView.class);
    problemImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.newtask_lv = Utils.findRequiredViewAsType(source, R.id.newtask_lv, "field 'newtask_lv'", ListView.class);
    target.dailytask_lv = Utils.findRequiredViewAsType(source, R.id.dailytask_lv, "field 'dailytask_lv'", ListView.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollViews.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralActivity target = this.target;
    // Calling unbind a second time throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.problem_img = null;
    target.title_tv = null;
    target.integral_tv = null;
    target.newtask_lv = null;
    target.dailytask_lv = null;
    target.top_ll = null;
    target.scrollView = null;

    // Removing the listeners drops their references to the activity, which the anonymous listeners
    // captured.
    backImgView.setOnClickListener(null);
    backImgView = null;
    problemImgView.setOnClickListener(null);
    problemImgView = null;
  }
}
