/*
 * Binds the views of a BbsHomeFragment layout into that fragment's fields, and sends clicks on
 * four of them to the fragment's onClick. The constructor looks up each view by id in the source
 * view, casting it where the field has a specific type. It also keeps its own reference to every
 * clickable view, so that unbind can detach the listeners later. unbind reverses all of this once:
 * it nulls every field it set on the fragment, removes the four click listeners and drops its own
 * references.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class BbsHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value here means the bindings were already
   * cleared.
   */
  private BbsHomeFragment target;

  /**
   * Refers to the same view as target.publish_img, so unbind can still remove its listener after
   * the fragment's fields are nulled. The next three fields do the same for the three clickable
   * RelativeLayouts.
   */
  private View publishImgView;

  private View bbsReView;

  private View videoReView;

  private View attentionReView;

  @UiThread
  public BbsHomeFragment_ViewBinding(final BbsHomeFragment target, View source) {
    // The target is stored before any lookup, so unbind knows which fragment's fields to clear.
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // If the layout has no view with this id, the lookup fails with an exception; the description
    // string names the field and method in that exception's message.
    view = Utils.findRequiredView(source, R.id.publish_img, "field 'publish_img' and method 'onClick'");
    target.publish_img = Utils.castView(view, R.id.publish_img, "field 'publish_img'", ImageView.class);
    publishImgView = view;
    // The debouncing listener collapses rapid repeated taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share one onClick, which has to tell them apart by the id of v.
        target.onClick(v);
      }
    });
    target.bbs_tv = Utils.findRequiredViewAsType(source, R.id.bbs_tv, "field 'bbs_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    target.attention_tv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'attention_tv'", TextView.class);
    target.attention_remind = Utils.findRequiredViewAsType(source, R.id.attention_remind, "field 'attention_remind'", TextView.class);
    // bbs_re, video_re and attention_re follow the same steps as publish_img: look up, cast, keep
    // a reference and attach a debounced click.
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
    view = Utils.findRequiredView(source, R.id.attention_re, "field 'attention_re' and method 'onClick'");
    target.attention_re = Utils.castView(view, R.id.attention_re, "field 'attention_re'", RelativeLayout.class);
    attentionReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.top_re = Utils.findRequiredViewAsType(source, R.id.top_re, "field 'top_re'", RelativeLayout.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    // bbs_v, video_v and attention_v are bound as plain View, so no cast is applied to them.
    target.bbs_v = Utils.findRequiredView(source, R.id.bbs_v, "field 'bbs_v'");
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.attention_v = Utils.findRequiredView(source, R.id.attention_v, "field 'attention_v'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BbsHomeFragment target = this.target;
    // A second call to unbind throws here instead of clearing fields again; the check works
    // because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.publish_img = null;
    target.bbs_tv = null;
    target.video_tv = null;
    target.attention_tv = null;
    target.attention_remind = null;
    target.bbs_re = null;
    target.video_re = null;
    target.attention_re = null;
    target.top_re = null;
    target.top_ll = null;
    target.bbs_v = null;
    target.video_v = null;
    target.attention_v = null;

    // The listeners are removed through the retained references, because the fragment's own fields
    // were set to null above.
    publishImgView.setOnClickListener(null);
    publishImgView = null;
    bbsReView.setOnClickListener(null);
    bbsReView = null;
    videoReView.setOnClickListener(null);
    videoReView = null;
    attentionReView.setOnClickListener(null);
    attentionReView = null;
  }
}
