/*
 * Connects UnsolveAdvisoryActivity's bound view fields to the views found under the given root and
 * sends clicks on the back and move images to the activity's onClick. The constructor does all
 * lookups and listener setup in one pass. unbind reverses this, nulling the fields and detaching
 * the listeners, and may be called only once.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class UnsolveAdvisoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private UnsolveAdvisoryActivity target;

  /**
   * Kept so unbind can detach the click listener; the activity field alone would already be
   * nulled.
   */
  private View backImgView;

  private View moveImgView;

  @UiThread
  public UnsolveAdvisoryActivity_ViewBinding(final UnsolveAdvisoryActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws, and the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
    // still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    // The move image uses the same lookup-then-listener sequence as the back image, and both
    // clicks go to the same onClick.
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    moveImgView = view;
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
    UnsolveAdvisoryActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.scrollView = null;
    target.recy = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Listeners are removed from the stored views so they no longer hold the captured activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
