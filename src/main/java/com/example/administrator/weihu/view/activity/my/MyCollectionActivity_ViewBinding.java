/*
 * Binds MyCollectionActivity's layout views to its fields and sends clicks on four of them to the
 * activity's onClick, then undoes all of this in unbind. The constructor looks up each view by id
 * in source and casts it to the field's type. For each clickable view it also keeps the view in a
 * private field so unbind can remove its listener later. unbind can run only once per binding; a
 * second call throws.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  private MyCollectionActivity target;

  private View viewBackImg;

  private View viewEditTv;

  private View viewSelectAllimg;

  private View viewDelectLl;

  @UiThread
  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id; the description names both the field and the
    // click method that need it.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has
    // finished dispatching, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'edit_tv' and method 'onClick'");
    target.edit_tv = Utils.castView(view, R.id.edit_tv, "field 'edit_tv'", TextView.class);
    viewEditTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler need no saved reference, so lookup and cast happen in one call.
    target.delect_num = Utils.findRequiredViewAsType(source, R.id.delect_num, "field 'delect_num'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.bottom_re = Utils.findRequiredViewAsType(source, R.id.bottom_re, "field 'bottom_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_allimg, "field 'select_allimg' and method 'onClick'");
    target.select_allimg = Utils.castView(view, R.id.select_allimg, "field 'select_allimg'", ImageView.class);
    viewSelectAllimg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delect_ll, "field 'delect_ll' and method 'onClick'");
    target.delect_ll = Utils.castView(view, R.id.delect_ll, "field 'delect_ll'", LinearLayout.class);
    viewDelectLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local, checking, then clearing the field makes a second unbind hit the null
    // check and throw.
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.edit_tv = null;
    target.delect_num = null;
    target.listview = null;
    target.bottom_re = null;
    target.select_allimg = null;
    target.delect_ll = null;
    target.nodata_ll = null;

    // Removing listeners matters because each anonymous listener captures target, which would
    // otherwise stay reachable from the views.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;
    viewSelectAllimg.setOnClickListener(null);
    viewSelectAllimg = null;
    viewDelectLl.setOnClickListener(null);
    viewDelectLl = null;
  }
}
