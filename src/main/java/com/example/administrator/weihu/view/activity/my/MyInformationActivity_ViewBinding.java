/*
 * Connects MyInformationActivity to its layout. Each of the seven fields is found in source by id
 * and cast. back_img and the three entry rows also get listeners that forward to the activity's
 * onClick, which tells them apart by id. unbind undoes both, leaving the views without a path back
 * to the activity.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class MyInformationActivity_ViewBinding implements Unbinder {
  private MyInformationActivity target;

  private View[] clickViews;

  @UiThread
  public MyInformationActivity_ViewBinding(final MyInformationActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws right here, with the quoted field in the
    // message. A layout mismatch therefore fails at bind time, not later as a null.
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.unread_tv = Utils.findRequiredViewAsType(source, R.id.unread_tv, "field 'unread_tv'", TextView.class);
    target.reply_re = Utils.findRequiredViewAsType(source, R.id.reply_re, "field 'reply_re'", RelativeLayout.class);
    target.fans_re = Utils.findRequiredViewAsType(source, R.id.fans_re, "field 'fans_re'", RelativeLayout.class);
    target.system_re = Utils.findRequiredViewAsType(source, R.id.system_re, "field 'system_re'", RelativeLayout.class);
    target.chat_ll = Utils.findRequiredViewAsType(source, R.id.chat_ll, "field 'chat_ll'", LinearLayout.class);
    // The four clickable views are kept in this array so unbind can remove exactly these listeners
    // after the fields are nulled.
    clickViews = new View[]{target.back_img, target.reply_re, target.fans_re, target.system_re};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInformationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.unread_tv = null;
    target.reply_re = null;
    target.fans_re = null;
    target.system_re = null;
    target.chat_ll = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
