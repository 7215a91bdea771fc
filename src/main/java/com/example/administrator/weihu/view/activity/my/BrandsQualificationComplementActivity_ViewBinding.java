/*
 * Connects the qualification-complement screen's layout views to the activity's fields and sends
 * clicks on four of them to the activity's single onClick method. The constructor looks up each
 * view by id in source, casts it to the field's type, keeps the clickable ones and attaches
 * debouncing listeners to them. unbind undoes all of this and may run only once.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class BrandsQualificationComplementActivity_ViewBinding implements Unbinder {
  private BrandsQualificationComplementActivity target;

  /**
   * Each clickable view is also kept here so that unbind can still reach it and remove its
   * listener after the activity's fields are cleared.
   */
  private View backImgView;

  private View licenseImgView;

  private View submitTvView;

  private View licenseLlView;

  @UiThread
  public BrandsQualificationComplementActivity_ViewBinding(final BrandsQualificationComplementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // the layout must contain all five views.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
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
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        
      }
  });
    // license_tv is only looked up and cast, with no click listener, so unbind clears just its
    // field.
    target.license_tv = Utils.findRequiredViewAsType(source, R.id.license_tv, "field 'license_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.license_ll, "field 'license_ll' and method 'onClick'");
    target.license_ll = Utils.castView(view, R.id.license_ll, "field 'license_ll'", LinearLayout.class);
    licenseLlView = view;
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
    BrandsQualificationComplementActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.license_img = null;
    target.submit_tv = null;
    target.license_tv = null;
    target.license_ll = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    licenseImgView.setOnClickListener(null);
    licenseImgView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    licenseLlView.setOnClickListener(null);
    licenseLlView = null;
  }
}
