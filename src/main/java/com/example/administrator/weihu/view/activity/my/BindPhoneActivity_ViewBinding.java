/*
 * Connects BindPhoneActivity's annotated fields and its click method to the views under a given
 * root view, and undoes that on unbind. The constructor looks up each id, checks its type and
 * stores the view in the activity field. For the four clickable views it also keeps the view and
 * attaches a listener that forwards to the activity's onClick. unbind may be called only once; it
 * clears the fields and detaches those listeners.
 */
package com.example.administrator.weihu.view.activity.my;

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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value afterwards marks the bindings as released.
   */
  private BindPhoneActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View getcodeTvView;

  private View confirmTvView;

  private View seeImgView;

  private View backImgView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when source lacks the id or the view
    // has another type, so the layout must contain every bound id.
    target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
    target.psd_et = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psd_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getcode_tv' and method 'onClick'");
    target.getcode_tv = Utils.castView(view, R.id.getcode_tv, "field 'getcode_tv'", TextView.class);
    getcodeTvView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, which passes
    // the view to onClick so the activity can switch on its id.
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
    target.title_include = Utils.findRequiredViewAsType(source, R.id.title_include, "field 'title_include'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind is rejected; the target reference is cleared before anything else so this
    // check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phonenum_et = null;
    target.psd_et = null;
    target.code_et = null;
    target.getcode_tv = null;
    target.confirm_tv = null;
    target.title_tv = null;
    target.see_img = null;
    target.back_img = null;
    target.title_include = null;

    // Removing the listeners drops the references the views hold to the activity through them.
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
