/*
 * Butter Knife binding for LabelHealthInfoFragment. The constructor finds listview and nodata_ll
 * in the given root view and assigns them to the fragment, failing if either is missing or of
 * another type. unbind clears both fields and the stored target.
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

public class LabelHealthInfoFragment_ViewBinding implements Unbinder {
  private LabelHealthInfoFragment target;

  @UiThread
  public LabelHealthInfoFragment_ViewBinding(LabelHealthInfoFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelHealthInfoFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.nodata_ll = null;
  }
}
