/*
 * Binds ReleaseToipcActivity's views by looking up each target field by id in the source view and
 * casting it to its widget type. The publish and back views also get debounced click listeners
 * that forward to the target's onClick. The constructor must run before the activity uses these
 * fields. unbind then nulls every field, detaches both listeners, and throws if it is called a
 * second time.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class ReleaseToipcActivity_ViewBinding implements Unbinder {
  private ReleaseToipcActivity target;

  /**
   * Kept so that unbind can still reach the publish view's listener after target has been nulled.
   */
  private View viewPublishTv;

  private View viewBackImg;

  @UiThread
  public ReleaseToipcActivity_ViewBinding(final ReleaseToipcActivity target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // findRequiredView throws, using the given description, when the id is absent, so a layout
    // without publish_tv fails here. The single lookup serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.publish_tv, "field 'publish_tv' and method 'onClick'");
    target.publish_tv = Utils.castView(view, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    viewPublishTv = view;
    // The debouncing listener drops clicks that arrive before the first one is handled, so rapid
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_et = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'title_et'", EditText.class);
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tab_re = Utils.findRequiredViewAsType(source, R.id.tab_re, "field 'tab_re'", RelativeLayout.class);
    target.v_bottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'v_bottom'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.recy_tab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recy_tab'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseToipcActivity target = this.target;
    // Because target is nulled first, a repeated unbind hits this check instead of clearing fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.publish_tv = null;
    target.title_et = null;
    target.content_et = null;
    target.back_img = null;
    target.tab_re = null;
    target.v_bottom = null;
    target.recyclerview = null;
    target.recy_tab = null;

    // Removing the listeners drops the anonymous classes that still hold target, so the views stop
    // referencing the activity.
    viewPublishTv.setOnClickListener(null);
    viewPublishTv = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
