/*
 * Binds the views of KnowledgeBigImgActivity from a source view: a ViewPager, three image buttons,
 * a share panel with four share targets and a cancel button, and a guide overlay with its own
 * button. Every clickable view gets a debouncing listener that forwards to the activity's one
 * onClick, so the activity must branch on the view id. The nine clickable views are also kept in
 * this object, because unbind needs them to remove the listeners after it has nulled the
 * activity's fields. unbind depends on the constructor having run, and it throws if called a
 * second time.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class KnowledgeBigImgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect that it has already
   * run.
   */
  private KnowledgeBigImgActivity target;

  /**
   * One field for each view with a click listener. These are the exact views whose listeners
   * unbind removes.
   */
  private View downloadImgView;
  private View shareImgView;
  private View deleteImgView;
  private View wechatReView;
  private View wechatgroupReView;
  private View qqReView;
  private View qzonReView;
  private View cancelTvView;
  private View guideTvView;

  @UiThread
  public KnowledgeBigImgActivity_ViewBinding(KnowledgeBigImgActivity target, View source) {
    this.target = target;

    View view;
    // The pager is only stored as a field and has no click handling. Its id viewpager differs from
    // the field name mViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // Each clickable view follows the same three steps: a required lookup that fails on a missing
    // id, a typed cast stored into the activity, and a saved reference used later by unbind.
    view = Utils.findRequiredView(source, R.id.download_img, "field 'download_img' and method 'onClick'");
    target.download_img = Utils.castView(view, R.id.download_img, "field 'download_img'", ImageView.class);
    downloadImgView = view;
    // A click that comes too soon after an earlier one is dropped by the debouncer. The others
    // reach onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'delete_img' and method 'onClick'");
    target.delete_img = Utils.castView(view, R.id.delete_img, "field 'delete_img'", ImageView.class);
    deleteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share panel is bound only as a container with no listener. The share targets inside it
    // get their own listeners just below.
    target.share_re = Utils.findRequiredViewAsType(source, R.id.share_re, "field 'share_re'", RelativeLayout.class);
    // The four share rows and the cancel text all go to the same onClick, so the activity's switch
    // on the id decides which target was picked.
    view = Utils.findRequiredView(source, R.id.wechat_re, "field 'wechat_re' and method 'onClick'");
    target.wechat_re = Utils.castView(view, R.id.wechat_re, "field 'wechat_re'", RelativeLayout.class);
    wechatReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatgroup_re, "field 'wechatgroup_re' and method 'onClick'");
    target.wechatgroup_re = Utils.castView(view, R.id.wechatgroup_re, "field 'wechatgroup_re'", RelativeLayout.class);
    wechatgroupReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_re, "field 'qq_re' and method 'onClick'");
    target.qq_re = Utils.castView(view, R.id.qq_re, "field 'qq_re'", RelativeLayout.class);
    qqReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzon_re, "field 'qzon_re' and method 'onClick'");
    target.qzon_re = Utils.castView(view, R.id.qzon_re, "field 'qzon_re'", RelativeLayout.class);
    qzonReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onClick'");
    target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // guide_tv is the only clickable view in the guide overlay. The image and container that
    // follow are bound as plain fields.
    view = Utils.findRequiredView(source, R.id.guide_tv, "field 'guide_tv' and method 'onClick'");
    target.guide_tv = Utils.castView(view, R.id.guide_tv, "field 'guide_tv'", TextView.class);
    guideTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guide_img = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guide_img'", ImageView.class);
    target.guide_re = Utils.findRequiredViewAsType(source, R.id.guide_re, "field 'guide_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeBigImgActivity target = this.target;
    // A second call fails here with an IllegalStateException instead of a NullPointerException
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a call that throws partway through still counts
    // as unbound.
    this.target = null;

    target.mViewPager = null;
    target.download_img = null;
    target.share_img = null;
    target.delete_img = null;
    target.share_re = null;
    target.wechat_re = null;
    target.wechatgroup_re = null;
    target.qq_re = null;
    target.qzon_re = null;
    target.cancel_tv = null;
    target.guide_tv = null;
    target.guide_img = null;
    target.guide_re = null;

    // The saved references are used here because the activity fields that point at the same views
    // were nulled above.
    downloadImgView.setOnClickListener(null);
    downloadImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    deleteImgView.setOnClickListener(null);
    deleteImgView = null;
    wechatReView.setOnClickListener(null);
    wechatReView = null;
    wechatgroupReView.setOnClickListener(null);
    wechatgroupReView = null;
    qqReView.setOnClickListener(null);
    qqReView = null;
    qzonReView.setOnClickListener(null);
    qzonReView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    guideTvView.setOnClickListener(null);
    guideTvView = null;
  }
}
