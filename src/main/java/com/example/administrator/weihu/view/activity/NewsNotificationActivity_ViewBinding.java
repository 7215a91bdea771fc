/*
 * Connects NewsNotificationActivity to its layout for ButterKnife. The constructor looks up each
 * annotated view in source, stores it in the activity's field, and attaches click listeners for
 * the three ids that onClick handles. unbind reverses all of this and can run only once.
 */
package com.example.administrator.weihu.view.activity;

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

public class NewsNotificationActivity_ViewBinding implements Unbinder {
  private NewsNotificationActivity target;

  /**
   * The three clickable views are kept so unbind can still detach their listeners after the
   * activity's fields are cleared.
   */
  private View backImgView;
  private View sysSwitchView;
  private View appSwitchView;

  @UiThread
  public NewsNotificationActivity_ViewBinding(final NewsNotificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method that needed the view in the error message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too quickly and forwards the rest
    // to the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.sys_set = Utils.findRequiredViewAsType(source, R.id.sys_set, "field 'sys_set'", LinearLayout.class);
    target.app_set = Utils.findRequiredViewAsType(source, R.id.app_set, "field 'app_set'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sys_switch, "field 'sys_switch' and method 'onClick'");
    target.sys_switch = Utils.castView(view, R.id.sys_switch, "field 'sys_switch'", ImageView.class);
    sysSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_switch, "field 'app_switch' and method 'onClick'");
    target.app_switch = Utils.castView(view, R.id.app_switch, "field 'app_switch'", ImageView.class);
    appSwitchView = view;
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
    NewsNotificationActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a second unbind call fails here
    // instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.sys_set = null;
    target.app_set = null;
    target.sys_switch = null;
    target.app_switch = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    sysSwitchView.setOnClickListener(null);
    sysSwitchView = null;
    appSwitchView.setOnClickListener(null);
    appSwitchView = null;
  }
}
