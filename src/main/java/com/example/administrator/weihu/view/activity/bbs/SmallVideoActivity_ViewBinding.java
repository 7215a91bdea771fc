/*
 * Binds record_tv into SmallVideoActivity and sends its debounced clicks to the activity's
 * onClick; unbind clears the field, detaches the listener and throws if called a second time.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class SmallVideoActivity_ViewBinding implements Unbinder {
  private SmallVideoActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view.
   */
  private View viewRecordTv;

  @UiThread
  public SmallVideoActivity_ViewBinding(final SmallVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.record_tv, "field 'record_tv' and method 'onClick'");
    target.record_tv = Utils.castView(view, R.id.record_tv, "field 'record_tv'", TextView.class);
    viewRecordTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_tv = null;

    // Detaching the listener drops the handler that captures the activity.
    viewRecordTv.setOnClickListener(null);
    viewRecordTv = null;
  }
}
