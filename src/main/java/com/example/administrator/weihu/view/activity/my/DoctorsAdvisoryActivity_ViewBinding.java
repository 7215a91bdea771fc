/*
 * Binds the back button, title, pull-to-refresh list and no-data layout of DoctorsAdvisoryActivity
 * from a root View, forwarding back button clicks to its onClick. unbind nulls those fields,
 * removes the listener and throws if called a second time.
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

public class DoctorsAdvisoryActivity_ViewBinding implements Unbinder {
  private DoctorsAdvisoryActivity target;

  /**
   * Kept only so unbind can detach the listener, which captures the activity.
   */
  private View backImgView;

  @UiThread
  public DoctorsAdvisoryActivity_ViewBinding(DoctorsAdvisoryActivity target, View source) {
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
    // These three views get no listener, so unbind only nulls them.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorsAdvisoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;
    target.nodata_ll = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
