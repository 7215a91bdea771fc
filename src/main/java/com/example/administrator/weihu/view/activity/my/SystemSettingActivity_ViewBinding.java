/*
 * Butter Knife-style view binding for SystemSettingActivity: the constructor looks up every view
 * by id under the given root, casts it to its field type and stores it in the activity, and
 * attaches click listeners to the nine clickable views. unbind undoes this by nulling the
 * activity's fields and detaching those listeners, so it must run only after the constructor and
 * at most once. Every listener forwards to the activity's single onClick, which has to tell the
 * views apart by id.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private SystemSettingActivity target;

  /**
   * Each clickable view is also kept here because unbind nulls the activity's own fields before it
   * removes listeners, so it needs its own reference.
   */
  private View viewBackImg;

  private View viewQuitTv;

  private View viewBindphoneRe;

  private View viewPswRe;

  private View viewAboutRe;

  private View viewAgreementRe;

  private View viewVersionRe;

  private View viewNewsinfoRe;

  private View viewAccountRe;

  /**
   * The source is the root that is searched for each id; the UiThread annotation marks this for
   * the main thread, since it touches views.
   */
  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and puts the description
    // string in the error message, so a renamed or removed id fails at bind time, not on first
    // use.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so the field type and the layout must
    // agree.
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // Each debouncing listener suppresses rapid repeated clicks and calls the shared onClick with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one step and keeps no extra reference, since unbind has no listener to remove.
    target.set_img = Utils.findRequiredViewAsType(source, R.id.set_img, "field 'set_img'", ImageView.class);
    target.about_img = Utils.findRequiredViewAsType(source, R.id.about_img, "field 'about_img'", ImageView.class);
    target.bind_img = Utils.findRequiredViewAsType(source, R.id.bind_img, "field 'bind_img'", ImageView.class);
    target.agreement_img = Utils.findRequiredViewAsType(source, R.id.agreement_img, "field 'agreement_img'", ImageView.class);
    target.version_img = Utils.findRequiredViewAsType(source, R.id.version_img, "field 'version_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quit_tv, "field 'quit_tv' and method 'onClick'");
    target.quit_tv = Utils.castView(view, R.id.quit_tv, "field 'quit_tv'", TextView.class);
    viewQuitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.phone_tip = Utils.findRequiredViewAsType(source, R.id.phone_tip, "field 'phone_tip'", TextView.class);
    target.psd_tip = Utils.findRequiredViewAsType(source, R.id.psd_tip, "field 'psd_tip'", TextView.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.dot_tv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'dot_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bindphone_re, "field 'bindphone_re' and method 'onClick'");
    target.bindphone_re = Utils.castView(view, R.id.bindphone_re, "field 'bindphone_re'", RelativeLayout.class);
    viewBindphoneRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_re, "field 'psw_re' and method 'onClick'");
    target.psw_re = Utils.castView(view, R.id.psw_re, "field 'psw_re'", RelativeLayout.class);
    viewPswRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_re, "field 'about_re' and method 'onClick'");
    target.about_re = Utils.castView(view, R.id.about_re, "field 'about_re'", RelativeLayout.class);
    viewAboutRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_re, "field 'agreement_re' and method 'onClick'");
    target.agreement_re = Utils.castView(view, R.id.agreement_re, "field 'agreement_re'", RelativeLayout.class);
    viewAgreementRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_re, "field 'version_re' and method 'onClick'");
    target.version_re = Utils.castView(view, R.id.version_re, "field 'version_re'", RelativeLayout.class);
    viewVersionRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.newsinfo_re, "field 'newsinfo_re' and method 'onClick'");
    target.newsinfo_re = Utils.castView(view, R.id.newsinfo_re, "field 'newsinfo_re'", RelativeLayout.class);
    viewNewsinfoRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_re, "field 'account_re' and method 'onClick'");
    target.account_re = Utils.castView(view, R.id.account_re, "field 'account_re'", RelativeLayout.class);
    viewAccountRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three switches are bound with no listener here, so any change handling for them has to
    // be set up by the activity itself.
    target.system_switch = Utils.findRequiredViewAsType(source, R.id.system_switch, "field 'system_switch'", Switch.class);
    target.msg_switch = Utils.findRequiredViewAsType(source, R.id.msg_switch, "field 'msg_switch'", Switch.class);
    target.reply_switch = Utils.findRequiredViewAsType(source, R.id.reply_switch, "field 'reply_switch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared first while the activity's fields are still
    // reachable.
    SystemSettingActivity target = this.target;
    // A second unbind call finds target already null and throws, rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the activity must not touch its bound views.
    target.back_img = null;
    target.set_img = null;
    target.about_img = null;
    target.bind_img = null;
    target.agreement_img = null;
    target.version_img = null;
    target.title_tv = null;
    target.quit_tv = null;
    target.phone_tip = null;
    target.psd_tip = null;
    target.version_tv = null;
    target.dot_tv = null;
    target.bindphone_re = null;
    target.psw_re = null;
    target.about_re = null;
    target.agreement_re = null;
    target.version_re = null;
    target.newsinfo_re = null;
    target.account_re = null;
    target.system_switch = null;
    target.msg_switch = null;
    target.reply_switch = null;

    // Removing the listeners drops the anonymous listeners, each of which holds a reference to the
    // activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewQuitTv.setOnClickListener(null);
    viewQuitTv = null;
    viewBindphoneRe.setOnClickListener(null);
    viewBindphoneRe = null;
    viewPswRe.setOnClickListener(null);
    viewPswRe = null;
    viewAboutRe.setOnClickListener(null);
    viewAboutRe = null;
    viewAgreementRe.setOnClickListener(null);
    viewAgreementRe = null;
    viewVersionRe.setOnClickListener(null);
    viewVersionRe = null;
    viewNewsinfoRe.setOnClickListener(null);
    viewNewsinfoRe = null;
    viewAccountRe.setOnClickListener(null);
    viewAccountRe = null;
  }
}
