/*
 * Binds DoctorAnswerActivity's annotated view fields by id and routes back_img clicks to its
 * onClick; unbind later clears them. The constructor must run before the activity reads those
 * fields. The description strings passed to the Utils lookups appear in the error raised when a
 * view is missing or has the wrong type.
 */
package com.example.administrator.weihu.view.activity.advisory;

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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DoctorAnswerActivity_ViewBinding implements Unbinder {
  private DoctorAnswerActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View backImgView;

  @UiThread
  public DoctorAnswerActivity_ViewBinding(final DoctorAnswerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // dispatched, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorAnswerActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.nodata_ll = null;
    target.listview = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
