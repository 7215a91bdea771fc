/*
 * Fills Attentionfragment's four view fields from the inflated root and sends clicks on move_ll to
 * the fragment's onClick. The clicked view is kept in a field so that unbind can detach its
 * listener. unbind nulls the fields and may run only once.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class Attentionfragment_ViewBinding implements Unbinder {
  private Attentionfragment target;

  private View view2131296961;

  /**
   * Must run on the UI thread with the fragment's root view as source. Each lookup throws if its
   * id is missing or the view has the wrong type.
   */
  @UiThread
  public Attentionfragment_ViewBinding(final Attentionfragment target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    view = Utils.findRequiredView(source, R.id.move_ll, "field 'move_ll' and method 'onClick'");
    target.move_ll = Utils.castView(view, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    view2131296961 = view;
    // The debouncing listener ignores further clicks that come in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nodata_re = Utils.findRequiredViewAsType(source, R.id.nodata_re, "field 'nodata_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Attentionfragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.scrollView = null;
    target.move_ll = null;
    target.nodata_re = null;

    view2131296961.setOnClickListener(null);
    view2131296961 = null;
  }
}
