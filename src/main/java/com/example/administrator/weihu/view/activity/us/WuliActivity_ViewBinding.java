/*
 * Connects WuliActivity's annotated fields to the views of a layout by id and forwards clicks on
 * back_img, bbs_re and video_re to the activity's onClick. Those three views get click listeners;
 * the rest are only looked up and assigned. unbind clears every field and listener and may be
 * called only once.
 */
package com.example.administrator.weihu.view.activity.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class WuliActivity_ViewBinding implements Unbinder {
  private WuliActivity target;

  private View backImgView;

  private View bbsReView;

  private View videoReView;

  @UiThread
  public WuliActivity_ViewBinding(final WuliActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Forwards through a debouncing listener, so a tap that arrives while another is still being
    // handled is dropped. onClick then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bbs_tv = Utils.findRequiredViewAsType(source, R.id.bbs_tv, "field 'bbs_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bbs_re, "field 'bbs_re' and method 'onClick'");
    target.bbs_re = Utils.castView(view, R.id.bbs_re, "field 'bbs_re'", RelativeLayout.class);
    bbsReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_re, "field 'video_re' and method 'onClick'");
    target.video_re = Utils.castView(view, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    videoReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bbs_v and video_v are plain View fields, so findRequiredView needs no cast.
    target.bbs_v = Utils.findRequiredView(source, R.id.bbs_v, "field 'bbs_v'");
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuliActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.bbs_tv = null;
    target.video_tv = null;
    target.bbs_re = null;
    target.video_re = null;
    target.bbs_v = null;
    target.video_v = null;
    target.recy = null;

    // Listeners are removed from the kept views so that they no longer hold the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    bbsReView.setOnClickListener(null);
    bbsReView = null;
    videoReView.setOnClickListener(null);
    videoReView = null;
  }
}
