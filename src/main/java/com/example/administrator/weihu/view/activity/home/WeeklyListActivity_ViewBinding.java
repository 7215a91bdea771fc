/*
 * Binds WeeklyListActivity's views by looking up each field by id in the source and casting it to
 * its type. The back and move views get debounced listeners that forward to the activity's
 * onClick, which tells them apart by view id. unbind nulls every field, removes both listeners,
 * and throws if the bindings were already cleared.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WeeklyListActivity_ViewBinding implements Unbinder {
  private WeeklyListActivity target;

  /**
   * Holds the back and move views so that unbind can detach their listeners after target is
   * nulled.
   */
  private View viewBackImg;

  private View viewMoveImg;

  @UiThread
  public WeeklyListActivity_ViewBinding(final WeeklyListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description. The same view is then cast
    // for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // Debouncing ignores clicks that arrive before the previous one is handled, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    viewMoveImg = view;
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
    WeeklyListActivity target = this.target;
    // target is nulled just after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.listview = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Clearing the listeners releases their captured reference to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewMoveImg.setOnClickListener(null);
    viewMoveImg = null;
  }
}
