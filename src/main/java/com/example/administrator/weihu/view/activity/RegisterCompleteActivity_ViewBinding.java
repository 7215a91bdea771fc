/*
 * Binds RegisterCompleteActivity's three views by id and routes taps on the completion text to its
 * onClick through a debouncing listener. unbind reverses this once.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class RegisterCompleteActivity_ViewBinding implements Unbinder {
  private RegisterCompleteActivity target;

  private View clickView;

  @UiThread
  public RegisterCompleteActivity_ViewBinding(final RegisterCompleteActivity target, View source) {
    this.target = target;

    View view;
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // complete_tv is fetched as a plain View first because it both fills a field and receives the
    // listener. clickView keeps it so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterCompleteActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.complete_tv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
