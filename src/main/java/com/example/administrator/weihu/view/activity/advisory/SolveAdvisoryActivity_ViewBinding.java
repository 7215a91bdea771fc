/*
 * Connects SolveAdvisoryActivity's view fields to views found by id in a source view, and routes
 * clicks on back_img and move_img to the activity's onClick through debouncing listeners. The
 * constructor fills every field and throws if a required view is missing or has the wrong type;
 * unbind reverses this by nulling the fields and removing both listeners, and may be called only
 * once.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class SolveAdvisoryActivity_ViewBinding implements Unbinder {
  private SolveAdvisoryActivity activity;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View backImgView;

  private View moveImgView;

  @UiThread
  public SolveAdvisoryActivity_ViewBinding(final SolveAdvisoryActivity target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    moveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolveAdvisoryActivity target = this.activity;
    // A second unbind finds activity already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.back_img = null;
    target.title_tv = null;
    target.scrollView = null;
    target.recy = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Removing the listeners stops these views from holding a reference back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
