/*
 * Binds a ForgetPsdActivity to its layout. The three EditText fields and the title views are
 * fetched and assigned. getcode_tv, confirm_tv, see_img and back_img also get debouncing
 * listeners, all of which call the activity's onClick(View), which tells them apart by id. Those
 * four views are remembered here so unbind can detach the listeners, and unbind clears target
 * first so that a second call throws.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class ForgetPsdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private ForgetPsdActivity target;

  private View getcodeTvView;

  private View confirmTvView;

  private View seeImgView;

  private View backImgView;

  @UiThread
  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing, so a layout
    // mismatch surfaces at bind time rather than as a null later.
    target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
    target.psd_et = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psd_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    // The untyped view is fetched first because it is needed both for the typed field and for the
    // listener kept below.
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getcode_tv' and method 'onClick'");
    target.getcode_tv = Utils.castView(view, R.id.getcode_tv, "field 'getcode_tv'", TextView.class);
    getcodeTvView = view;
    // Every listener forwards to the same onClick, so a new clickable view also needs a matching
    // case in the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'onClick'");
    target.confirm_tv = Utils.castView(view, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.see_img, "field 'see_img' and method 'onClick'");
    target.see_img = Utils.castView(view, R.id.see_img, "field 'see_img'", ImageView.class);
    seeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // title_include is bound but gets no listener, so unbind only nulls it.
    target.title_include = Utils.findRequiredViewAsType(source, R.id.title_include, "field 'title_include'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so that it no longer holds the views after unbind.
    target.phonenum_et = null;
    target.psd_et = null;
    target.code_et = null;
    target.getcode_tv = null;
    target.confirm_tv = null;
    target.title_tv = null;
    target.see_img = null;
    target.back_img = null;
    target.title_include = null;

    // The kept references are used here because target's fields were just cleared.
    getcodeTvView.setOnClickListener(null);
    getcodeTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    seeImgView.setOnClickListener(null);
    seeImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
