/*
 * Binds the back image, the pull-to-refresh list and the title text of DoctorReplyActivity by
 * their layout ids, and sends clicks on the back image to the activity's onClick through a
 * debouncing listener. unbind empties those fields and detaches the listener.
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

public class DoctorReplyActivity_ViewBinding implements Unbinder {
  private DoctorReplyActivity target;

  /**
   * Holds the back image view after binding, so unbind can remove its click listener once the
   * target is cleared.
   */
  private View backImgView;

  @UiThread
  public DoctorReplyActivity_ViewBinding(final DoctorReplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorReplyActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.listview = null;
    target.title_tv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
