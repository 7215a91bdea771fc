/*
 * Connects LabelActivity to four views in its layout: a back image, a title text, a tab
 * RecyclerView and a ViewPager. It also forwards back-image clicks to the activity's onClick. The
 * source view must already hold every id with the expected type, since each lookup throws
 * IllegalStateException otherwise. unbind reverses the constructor once, clearing the four fields
 * and the listener, and a second call throws.
 */
package com.example.administrator.weihu.view.activity.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class LabelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which reads null here as already unbound.
   */
  private LabelActivity target;

  private View viewBackImg;

  @UiThread
  public LabelActivity_ViewBinding(final LabelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    // Kept apart from target.back_img so unbind can still reach the view and remove its listener
    // after the activity field is nulled.
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.recy_tab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recy_tab'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.recy_tab = null;
    target.vp = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
