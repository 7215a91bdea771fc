/*
 * Wires AccountSecurityActivity's views to its fields and its click handler, and later releases
 * them. The constructor looks up each view by id in source and casts it to the field's type. For
 * the five clickable views it also keeps a reference and installs a listener that forwards to
 * target.onClick. unbind reverses all of this: it clears target, nulls every field and removes the
 * listeners, and a second call throws because target is already null.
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

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind uses null here to detect a repeated call.
   */
  private AccountSecurityActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view. The same holds for the
   * four fields below.
   */
  private View backImgView;

  private View bindPhoneView;

  private View pswView;

  private View wechatView;

  private View qqView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source. The description string names the field and method
    // in that error message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity's shared
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step and are not kept for
    // unbind.
    target.set_img = Utils.findRequiredViewAsType(source, R.id.set_img, "field 'set_img'", ImageView.class);
    target.bind_img = Utils.findRequiredViewAsType(source, R.id.bind_img, "field 'bind_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.phone_tip = Utils.findRequiredViewAsType(source, R.id.phone_tip, "field 'phone_tip'", TextView.class);
    target.psd_tip = Utils.findRequiredViewAsType(source, R.id.psd_tip, "field 'psd_tip'", TextView.class);
    target.wechat_tip = Utils.findRequiredViewAsType(source, R.id.wechat_tip, "field 'wechat_tip'", TextView.class);
    target.qq_tip = Utils.findRequiredViewAsType(source, R.id.qq_tip, "field 'qq_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bindphone_re, "field 'bindphone_re' and method 'onClick'");
    target.bindphone_re = Utils.castView(view, R.id.bindphone_re, "field 'bindphone_re'", RelativeLayout.class);
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_re, "field 'psw_re' and method 'onClick'");
    target.psw_re = Utils.castView(view, R.id.psw_re, "field 'psw_re'", RelativeLayout.class);
    pswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_re, "field 'wechat_re' and method 'onClick'");
    target.wechat_re = Utils.castView(view, R.id.wechat_re, "field 'wechat_re'", RelativeLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_re, "field 'qq_re' and method 'onClick'");
    target.qq_re = Utils.castView(view, R.id.qq_re, "field 'qq_re'", RelativeLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // Guards against a double unbind by checking the target before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer references the activity even
    // if a later step fails.
    this.target = null;

    target.back_img = null;
    target.set_img = null;
    target.bind_img = null;
    target.title_tv = null;
    target.phone_tip = null;
    target.psd_tip = null;
    target.wechat_tip = null;
    target.qq_tip = null;
    target.bindphone_re = null;
    target.psw_re = null;
    target.wechat_re = null;
    target.qq_re = null;

    // Removing the listeners drops the anonymous classes' references to the target held by the
    // views.
    backImgView.setOnClickListener(null);
    backImgView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    pswView.setOnClickListener(null);
    pswView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
