/*
 * Wires the password-login screen's views into a LoginByPsdActivity and later takes that wiring
 * down. The constructor finds each view by id under the given root, stores it in the activity's
 * matching field, and gives four of them a click listener that forwards to the activity's onClick.
 * unbind reverses all of it. The constructor must run before the activity reads those fields, and
 * unbind works once per binding.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class LoginByPsdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginByPsdActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the three view
   * fields below.
   */
  private View forgetpsdTvView;

  private View loginTvView;

  private View seeImgView;

  private View backImgView;

  /**
   * Each required lookup fails at once if the layout under source lacks the id, so a missing view
   * is caught here rather than later as a null field. Clickable views are fetched as plain View
   * first and then cast, because that untyped reference is the one that gets the listener and is
   * kept for unbind.
   */
  @UiThread
  public LoginByPsdActivity_ViewBinding(final LoginByPsdActivity target, View source) {
    this.target = target;

    View view;
    target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
    target.psd_et = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetpsd_tv, "field 'forgetpsd_tv' and method 'onClick'");
    target.forgetpsd_tv = Utils.castView(view, R.id.forgetpsd_tv, "field 'forgetpsd_tv'", TextView.class);
    forgetpsdTvView = view;
    // Butter Knife's debouncing listener drops clicks that follow in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onClick'");
    target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.see_img, "field 'see_img' and method 'onClick'");
    target.see_img = Utils.castView(view, R.id.see_img, "field 'see_img'", ImageView.class);
    seeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_include = Utils.findRequiredViewAsType(source, R.id.title_include, "field 'title_include'", LinearLayout.class);
  }

  /**
   * Clears target before anything else so a repeated call throws instead of nulling twice. It then
   * removes the listeners, which capture the activity, so the views no longer lead back to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginByPsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phonenum_et = null;
    target.psd_et = null;
    target.forgetpsd_tv = null;
    target.login_tv = null;
    target.title_tv = null;
    target.see_img = null;
    target.back_img = null;
    target.title_include = null;

    forgetpsdTvView.setOnClickListener(null);
    forgetpsdTvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    seeImgView.setOnClickListener(null);
    seeImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
