/*
 * Binds a NewFansActivity layout's back_img, title_tv, pull-to-refresh listview and nodata_ll to
 * the activity's fields, and only back_img forwards its clicks to the activity's onClick. unbind
 * may run once: it sets the four fields to null and detaches the back_img listener, and a second
 * call throws IllegalStateException.
 */
package com.example.administrator.weihu.view.activity.my;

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

public class NewFansActivity_ViewBinding implements Unbinder {
  private NewFansActivity target;

  private View viewBackImg;

  @UiThread
  public NewFansActivity_ViewBinding(final NewFansActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // The debounce flag is shared with every other DebouncingOnClickListener, so a tap is dropped
    // if any such click is still being handled in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three take no clicks, so they are found and cast in one step and no raw view is saved.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;
    target.nodata_ll = null;

    // viewBackImg is the one reference still held after the activity's fields are cleared. It is
    // needed to remove the listener that captures the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
