/*
 * Connects LabelVideoFragment's listview and nodata_ll fields to views found by id in the given
 * root, throwing if either is missing or has the wrong type. unbind nulls both fields and clears
 * the target, so a second unbind throws IllegalStateException.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LabelVideoFragment_ViewBinding implements Unbinder {
  private LabelVideoFragment target;

  @UiThread
  public LabelVideoFragment_ViewBinding(LabelVideoFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.nodata_ll = null;
  }
}
