/*
 * Binds the IntegralDetailsActivity's title text, back image, no-data layout and pull-to-refresh
 * list by id from the source view, and sends back-image clicks to the activity's onClick. Only the
 * back image gets a listener, so only that view is kept in backImgView for unbind to detach.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class IntegralDetailsActivity_ViewBinding implements Unbinder {
  private IntegralDetailsActivity target;

  private View backImgView;

  @UiThread
  public IntegralDetailsActivity_ViewBinding(final IntegralDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // The no-data view is looked up as a RelativeLayout, which has to match the layout's element
    // type or the lookup fails.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDetailsActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.nodata_ll = null;
    target.listview = null;

    // The listener is removed through the locally kept view, because target.back_img has already
    // been set to null.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
