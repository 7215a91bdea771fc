/*
 * Binds the fragment's listview and nodata_ll fields to the views with matching ids under the
 * given root, failing if either is missing or of the wrong type. unbind clears both fields and the
 * target reference.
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

public class LabelTopicFragment_ViewBinding implements Unbinder {
  private LabelTopicFragment target;

  @UiThread
  public LabelTopicFragment_ViewBinding(LabelTopicFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelTopicFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.nodata_ll = null;
  }
}
