/*
 * Connects MainActivity's tab bar, labels, indicators, badge and pager to their views in a layout,
 * and later disconnects them. The constructor looks up each id under the source root and assigns
 * the activity's field. The five tab containers also get a click listener forwarding to
 * MainActivity.onClick, and the binding keeps their views. unbind nulls every field and removes
 * those listeners. The constructor must finish before MainActivity reads any bound field, and
 * unbind may run only once.
 */
package com.example.administrator.weihu.view.activity;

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
import com.example.administrator.weihu.model.customview.MyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag: unbind sets it to null, and a later unbind call sees that and
   * throws.
   */
  private MainActivity target;

  /**
   * Holds the homepage tab container only so unbind can remove its listener; the next four fields
   * do the same for the other tabs.
   */
  private View homepageReView;

  private View talkReView;

  private View videoReView;

  private View mineReView;

  private View advisoryReView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here rather than leaving
   * a null field for selectTab or onClick to trip on. Tab containers are fetched as plain View
   * first and then cast, because the untyped reference is the one that gets the listener and is
   * stored.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.homepage_re, "field 'homepage_re' and method 'onClick'");
    target.homepage_re = Utils.castView(view, R.id.homepage_re, "field 'homepage_re'", RelativeLayout.class);
    homepageReView = view;
    // Debounced: clicks following in quick succession are dropped. All five listeners call the
    // same onClick, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_re, "field 'talk_re' and method 'onClick'");
    target.talk_re = Utils.castView(view, R.id.talk_re, "field 'talk_re'", RelativeLayout.class);
    talkReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_re, "field 'video_re' and method 'onClick'");
    target.video_re = Utils.castView(view, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    videoReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_re, "field 'mine_re' and method 'onClick'");
    target.mine_re = Utils.castView(view, R.id.mine_re, "field 'mine_re'", RelativeLayout.class);
    mineReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.advisory_re, "field 'advisory_re' and method 'onClick'");
    target.advisory_re = Utils.castView(view, R.id.advisory_re, "field 'advisory_re'", RelativeLayout.class);
    advisoryReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views have no click handling, so a typed lookup in one step is enough.
    target.homepage_tv = Utils.findRequiredViewAsType(source, R.id.homepage_tv, "field 'homepage_tv'", TextView.class);
    target.talk_tv = Utils.findRequiredViewAsType(source, R.id.talk_tv, "field 'talk_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    target.mine_tv = Utils.findRequiredViewAsType(source, R.id.mine_tv, "field 'mine_tv'", TextView.class);
    target.advisory_tv = Utils.findRequiredViewAsType(source, R.id.advisory_tv, "field 'advisory_tv'", TextView.class);
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    // The indicator fields are declared as plain View, so no cast is needed; selectTab only
    // toggles their visibility.
    target.homepage_v = Utils.findRequiredView(source, R.id.homepage_v, "field 'homepage_v'");
    target.talk_v = Utils.findRequiredView(source, R.id.talk_v, "field 'talk_v'");
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.advisory_v = Utils.findRequiredView(source, R.id.advisory_v, "field 'advisory_v'");
    target.mine_v = Utils.findRequiredView(source, R.id.mine_v, "field 'mine_v'");
    target.homepage_img = Utils.findRequiredViewAsType(source, R.id.homepage_img, "field 'homepage_img'", ImageView.class);
    target.talk_img = Utils.findRequiredViewAsType(source, R.id.talk_img, "field 'talk_img'", ImageView.class);
    target.video_img = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'video_img'", ImageView.class);
    target.mine_img = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mine_img'", ImageView.class);
    target.advisory_img = Utils.findRequiredViewAsType(source, R.id.advisory_img, "field 'advisory_img'", ImageView.class);
    // The pager is bound here, before onCreate continues to setupViewPager, which sets its adapter
    // and current page.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", MyViewPager.class);
  }

  /**
   * Takes the target into a local and clears the field first, so a second call throws. The bound
   * fields are then nulled through that local.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homepage_re = null;
    target.talk_re = null;
    target.video_re = null;
    target.mine_re = null;
    target.advisory_re = null;
    target.homepage_tv = null;
    target.talk_tv = null;
    target.video_tv = null;
    target.mine_tv = null;
    target.advisory_tv = null;
    target.num_tv = null;
    target.homepage_v = null;
    target.talk_v = null;
    target.video_v = null;
    target.advisory_v = null;
    target.mine_v = null;
    target.homepage_img = null;
    target.talk_img = null;
    target.video_img = null;
    target.mine_img = null;
    target.advisory_img = null;
    target.vp = null;

    // Listeners are detached after the fields are cleared. They capture the activity, so removing
    // them stops the views keeping it reachable.
    homepageReView.setOnClickListener(null);
    homepageReView = null;
    talkReView.setOnClickListener(null);
    talkReView = null;
    videoReView.setOnClickListener(null);
    videoReView = null;
    mineReView.setOnClickListener(null);
    mineReView = null;
    advisoryReView.setOnClickListener(null);
    advisoryReView = null;
  }
}
