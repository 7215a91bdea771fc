/*
 * Binds SelectCardTypeActivity's six views by id and sends clicks on five of them to its onClick.
 * The clickable views are gathered into clickViews so that unbind, which nulls the fields first,
 * can still reach them to remove their listeners.
 */
package com.example.administrator.weihu.view.activity;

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

public class SelectCardTypeActivity_ViewBinding implements Unbinder {
  private SelectCardTypeActivity target;

  /**
   * The same five views as the fields, kept after those fields are nulled.
   */
  private View[] clickViews;

  @UiThread
  public SelectCardTypeActivity_ViewBinding(final SelectCardTypeActivity target, View source) {
    this.target = target;

    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.patient_re = Utils.findRequiredViewAsType(source, R.id.patient_re, "field 'patient_re'", RelativeLayout.class);
    target.family_re = Utils.findRequiredViewAsType(source, R.id.family_re, "field 'family_re'", RelativeLayout.class);
    target.doctor_re = Utils.findRequiredViewAsType(source, R.id.doctor_re, "field 'doctor_re'", RelativeLayout.class);
    target.other_re = Utils.findRequiredViewAsType(source, R.id.other_re, "field 'other_re'", RelativeLayout.class);
    // Built after the lookups so it holds the views just found; title_tv is left out because it
    // has no click handler.
    clickViews = new View[]{target.back_img, target.patient_re, target.family_re, target.doctor_re, target.other_re};
    for (View view : clickViews) {
      // Each debouncing listener drops a quick repeat tap and forwards the view to target.onClick,
      // where its id picks the action.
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
    SelectCardTypeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.patient_re = null;
    target.family_re = null;
    target.doctor_re = null;
    target.other_re = null;

    // Works even though the fields above are now null, because the array still holds the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
