/*
 * Connects ThreePartLoginBindPhoneActivity to its inflated layout. The constructor looks up each
 * required view by id, stores it in the activity's matching field, and sends clicks on the code,
 * confirm and back views to the activity's single onClick. The three clickable views are kept so
 * that unbind can detach their listeners before clearing every field.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class ThreePartLoginBindPhoneActivity_ViewBinding implements Unbinder {
  private ThreePartLoginBindPhoneActivity target;

  private View viewGetcode;

  private View viewConfirm;

  private View viewBack;

  @UiThread
  public ThreePartLoginBindPhoneActivity_ViewBinding(final ThreePartLoginBindPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getcode_tv' and method 'onClick'");
    target.getcode_tv = Utils.castView(view, R.id.getcode_tv, "field 'getcode_tv'", TextView.class);
    viewGetcode = view;
    // The same DebouncingOnClickListener type is used for all three views, so a quick repeat tap
    // on any of them is dropped rather than triggering onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'onClick'");
    target.confirm_tv = Utils.castView(view, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBack = view;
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
    ThreePartLoginBindPhoneActivity target = this.target;
    // Clearing target first makes unbind usable only once; a second call throws
    // IllegalStateException instead of touching already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phonenum_et = null;
    target.code_et = null;
    target.getcode_tv = null;
    target.confirm_tv = null;
    target.title_tv = null;
    target.tip_tv = null;
    target.back_img = null;

    // Listeners are removed from the kept views, so no further clicks reach the activity after
    // unbinding.
    viewGetcode.setOnClickListener(null);
    viewGetcode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
