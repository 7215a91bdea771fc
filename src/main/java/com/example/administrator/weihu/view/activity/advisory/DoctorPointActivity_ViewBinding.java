/*
 * Wires DoctorPointActivity's back_img, title_tv and listview fields to views found by id in the
 * given source view. Clicks on back_img go through a debouncing listener to the activity's
 * onClick. unbind nulls those fields and detaches the listener, and a second call throws.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DoctorPointActivity_ViewBinding implements Unbinder {
  private DoctorPointActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View backImgView;

  @UiThread
  public DoctorPointActivity_ViewBinding(final DoctorPointActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised if the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorPointActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated call is detected and rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
