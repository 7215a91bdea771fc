/*
 * Attaches BrandsActivity's fields to views found under a root view. Clicks on five of them (back,
 * license image, license row, submit and skip) go to the activity's onClick, while brand_et and
 * license_tv are only looked up. Each clickable view is also held here so that unbind, which may
 * run only once, can clear the activity fields and then detach its listener.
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

public class BrandsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a repeated unbind is detected.
   */
  private BrandsActivity target;

  /**
   * These view references exist only so unbind can remove their listeners.
   */
  private View backImgView;

  private View licenseImgView;

  private View licenseLlView;

  private View submitTvView;

  private View skipTvView;

  @UiThread
  public BrandsActivity_ViewBinding(final BrandsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view of the wrong type stops binding with an exception
    // that names the field.
    target.brand_et = Utils.findRequiredViewAsType(source, R.id.brand_et, "field 'brand_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Debounced listener; every clickable view forwards to the same onClick, so the activity must
    // tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_img, "field 'license_img' and method 'onClick'");
    target.license_img = Utils.castView(view, R.id.license_img, "field 'license_img'", ImageView.class);
    licenseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_ll, "field 'license_ll' and method 'onClick'");
    // license_ll is cast to LinearLayout; binding fails if the layout uses another view type for
    // this id.
    target.license_ll = Utils.castView(view, R.id.license_ll, "field 'license_ll'", LinearLayout.class);
    licenseLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.license_tv = Utils.findRequiredViewAsType(source, R.id.license_tv, "field 'license_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_tv, "field 'skip_tv' and method 'onClick'");
    target.skip_tv = Utils.castView(view, R.id.skip_tv, "field 'skip_tv'", TextView.class);
    skipTvView = view;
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
    BrandsActivity target = this.target;
    // Calling unbind twice throws instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brand_et = null;
    target.back_img = null;
    target.license_img = null;
    target.license_ll = null;
    target.license_tv = null;
    target.submit_tv = null;
    target.skip_tv = null;

    // Detaching the listeners releases the views' hold on the activity through the forwarding
    // listeners.
    backImgView.setOnClickListener(null);
    backImgView = null;
    licenseImgView.setOnClickListener(null);
    licenseImgView = null;
    licenseLlView.setOnClickListener(null);
    licenseLlView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    skipTvView.setOnClickListener(null);
    skipTvView = null;
  }
}
