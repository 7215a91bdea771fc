/*
 * Binds the login screen's views to the fields of LoginActivity and sends taps on seven of them to
 * its single onClick method. The constructor looks up each id in the given root view, casts it,
 * stores it on the target, and keeps a private reference to every clickable view. unbind uses
 * those references to remove the listeners. unbind must run once, after the constructor; it clears
 * the target's fields and the listeners, and a second call throws because the first call nulled
 * the target reference.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is what the check in unbind uses to detect a
   * repeated call.
   */
  private LoginActivity target;

  /**
   * This field and the other View fields below exist only so unbind can detach the click listener
   * set on each view; unbind nulls them.
   */
  private View getcodeView;

  private View loginView;

  private View loginByPsdView;

  private View acceptView;

  private View qqView;

  private View wechatView;

  private View backImgView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from source or
    // the view is not an EditText, so a layout without these views fails at bind time.
    target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    // The local view is reused for each clickable widget: it is looked up once, cast for the typed
    // field, saved for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getcode_tv' and method 'onClick'");
    target.getcode_tv = Utils.castView(view, R.id.getcode_tv, "field 'getcode_tv'", TextView.class);
    getcodeView = view;
    // All seven listeners forward to the same target.onClick, which tells the views apart by id;
    // DebouncingOnClickListener drops extra clicks that arrive while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onClick'");
    target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_psd, "field 'login_by_psd' and method 'onClick'");
    target.login_by_psd = Utils.castView(view, R.id.login_by_psd, "field 'login_by_psd'", TextView.class);
    loginByPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_tv, "field 'accept_tv' and method 'onClick'");
    target.accept_tv = Utils.castView(view, R.id.accept_tv, "field 'accept_tv'", TextView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onClick'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other resets, so any later call fails the null check above.
    this.target = null;

    // Nulls every field the constructor assigned, including the two EditTexts, which have no
    // listener.
    target.phonenum_et = null;
    target.code_et = null;
    target.getcode_tv = null;
    target.login_tv = null;
    target.login_by_psd = null;
    target.accept_tv = null;
    target.qq = null;
    target.wechat = null;
    target.back_img = null;

    // Each listener is removed before its saved view is dropped, because the anonymous listeners
    // capture target and would otherwise keep it reachable from the views.
    getcodeView.setOnClickListener(null);
    getcodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    loginByPsdView.setOnClickListener(null);
    loginByPsdView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
