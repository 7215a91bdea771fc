/*
 * Binds MineIntegralActivity's fields from a source view and routes clicks on five views to its
 * onClick. The other views are stored as plain fields. The five clickable views are kept here,
 * because unbind clears the activity's fields first and then needs these references to remove the
 * listeners. The constructor must run before unbind, and unbind throws if called twice.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.MyScrollViews;

public class MineIntegralActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private MineIntegralActivity target;

  private View backImgView;
  private View goTvView;
  private View detailsTvView;
  private View recordLlView;
  private View getLlView;

  @UiThread
  public MineIntegralActivity_ViewBinding(MineIntegralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so the
    // error appears at bind time.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops a click that follows too closely on an earlier one. Each
    // accepted click goes to the one onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    // record_tv and get_tv are bound with no listener. Clicks in those areas are handled through
    // record_ll and get_ll below.
    target.record_tv = Utils.findRequiredViewAsType(source, R.id.record_tv, "field 'record_tv'", TextView.class);
    target.get_tv = Utils.findRequiredViewAsType(source, R.id.get_tv, "field 'get_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_tv, "field 'go_tv' and method 'onClick'");
    target.go_tv = Utils.castView(view, R.id.go_tv, "field 'go_tv'", TextView.class);
    goTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.details_tv, "field 'details_tv' and method 'onClick'");
    target.details_tv = Utils.castView(view, R.id.details_tv, "field 'details_tv'", TextView.class);
    detailsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.record_ll, "field 'record_ll' and method 'onClick'");
    target.record_ll = Utils.castView(view, R.id.record_ll, "field 'record_ll'", LinearLayout.class);
    recordLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_ll, "field 'get_ll' and method 'onClick'");
    target.get_ll = Utils.castView(view, R.id.get_ll, "field 'get_ll'", LinearLayout.class);
    getLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // The scroll view is bound with its custom type, so the activity can attach its scroll
    // listener without a cast.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollViews.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineIntegralActivity target = this.target;
    // A repeated unbind stops here before it can touch views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.integral_tv = null;
    target.record_tv = null;
    target.get_tv = null;
    target.go_tv = null;
    target.details_tv = null;
    target.top_ll = null;
    target.record_ll = null;
    target.get_ll = null;
    target.recy = null;
    target.scrollView = null;

    // The listeners are removed through the saved references, because the activity fields for
    // these views were nulled above.
    backImgView.setOnClickListener(null);
    backImgView = null;
    goTvView.setOnClickListener(null);
    goTvView = null;
    detailsTvView.setOnClickListener(null);
    detailsTvView = null;
    recordLlView.setOnClickListener(null);
    recordLlView = null;
    getLlView.setOnClickListener(null);
    getLlView = null;
  }
}
