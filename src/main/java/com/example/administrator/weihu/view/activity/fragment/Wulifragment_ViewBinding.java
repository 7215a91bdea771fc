/*
 * Connects Wulifragment's annotated fields to the views in its inflated layout and sends clicks on
 * the tab rows and the back-to-top button to its onClick. The constructor does all lookups and
 * listener setup at once; unbind reverses both, and it may be called only once.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class Wulifragment_ViewBinding implements Unbinder {
  private Wulifragment target;

  /**
   * Views that got a click listener are kept here so unbind can remove those listeners.
   */
  private View moveView;

  private View allView;

  private View recommendView;

  private View happyView;

  @UiThread
  public Wulifragment_ViewBinding(final Wulifragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view has another type;
    // the quoted text names the field in that error.
    target.recy_video = Utils.findRequiredViewAsType(source, R.id.recy_video, "field 'recy_video'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    View view;
    // Looked up and cast in two steps because the same view also receives the click listener.
    view = Utils.findRequiredView(source, R.id.move_ll, "field 'move_ll' and method 'onClick'");
    target.move_ll = Utils.castView(view, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    moveView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_tv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'all_tv'", TextView.class);
    target.recommend_tv = Utils.findRequiredViewAsType(source, R.id.recommend_tv, "field 'recommend_tv'", TextView.class);
    target.happy_tv = Utils.findRequiredViewAsType(source, R.id.happy_tv, "field 'happy_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_re, "field 'all_re' and method 'onClick'");
    target.all_re = Utils.castView(view, R.id.all_re, "field 'all_re'", RelativeLayout.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_re, "field 'recommend_re' and method 'onClick'");
    target.recommend_re = Utils.castView(view, R.id.recommend_re, "field 'recommend_re'", RelativeLayout.class);
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.happy_re, "field 'happy_re' and method 'onClick'");
    target.happy_re = Utils.castView(view, R.id.happy_re, "field 'happy_re'", RelativeLayout.class);
    happyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.all_v = Utils.findRequiredView(source, R.id.all_v, "field 'all_v'");
    target.recommend_v = Utils.findRequiredView(source, R.id.recommend_v, "field 'recommend_v'");
    target.happy_v = Utils.findRequiredView(source, R.id.happy_v, "field 'happy_v'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Wulifragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means code that touches them after unbind fails at once.
    target.recy_video = null;
    target.scrollView = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.all_tv = null;
    target.recommend_tv = null;
    target.happy_tv = null;
    target.all_re = null;
    target.recommend_re = null;
    target.happy_re = null;
    target.all_v = null;
    target.recommend_v = null;
    target.happy_v = null;

    // Removing the listeners leaves the views with no reference back to the fragment.
    moveView.setOnClickListener(null);
    moveView = null;
    allView.setOnClickListener(null);
    allView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    happyView.setOnClickListener(null);
    happyView = null;
  }
}
