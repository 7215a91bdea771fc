/*
 * Wires IMStateActivity's views for ButterKnife. The constructor looks up each view by id in
 * source and assigns it to the matching target field. It also gives back_img and connection_tv
 * debounced listeners that forward to target.onClick. unbind reverses this by clearing the fields
 * and the listeners.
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
import com.wang.avi.AVLoadingIndicatorView;

public class IMStateActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private IMStateActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View backImgView;

  private View connectionTvView;

  /**
   * Must run after the layout holding these ids is set, because every lookup is required.
   */
  @UiThread
  public IMStateActivity_ViewBinding(final IMStateActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the quoted description instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.show_tv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'show_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connection_tv, "field 'connection_tv' and method 'onClick'");
    target.connection_tv = Utils.castView(view, R.id.connection_tv, "field 'connection_tv'", TextView.class);
    connectionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.connection_re = Utils.findRequiredViewAsType(source, R.id.connection_re, "field 'connection_re'", RelativeLayout.class);
    target.progress_v = Utils.findRequiredViewAsType(source, R.id.progress_v, "field 'progress_v'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMStateActivity target = this.target;
    // Throws on a repeated call, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.show_tv = null;
    target.connection_tv = null;
    target.connection_re = null;
    target.progress_v = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    connectionTvView.setOnClickListener(null);
    connectionTvView = null;
  }
}
