/*
 * Wires CompleteDoctorsInfoActivity to its layout: the constructor finds each required view by id,
 * casts it into the activity's matching field and, for seven of them, installs a debouncing click
 * listener that forwards to the activity's onClick. Those seven views are also kept in this object
 * so unbind can later null every activity field, strip the listeners and drop its own references.
 * The calls must come in order: construct once after the layout is set, then unbind once when
 * done; a second unbind throws.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class CompleteDoctorsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  private CompleteDoctorsInfoActivity target;

  /**
   * Views that received a click listener are held separately because unbind nulls the activity's
   * fields before it clears the listeners.
   */
  private View backImgView;

  private View userImgView;

  private View jobReView;

  private View nameEtView;

  private View hospitalEtView;

  private View clinicEtView;

  private View nextTvView;

  @UiThread
  public CompleteDoctorsInfoActivity_ViewBinding(final CompleteDoctorsInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been released, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step with findRequiredViewAsType.
    target.jobtitle_tv = Utils.findRequiredViewAsType(source, R.id.jobtitle_tv, "field 'jobtitle_tv'", TextView.class);
    target.job_img = Utils.findRequiredViewAsType(source, R.id.job_img, "field 'job_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.job_re, "field 'job_re' and method 'onClick'");
    target.job_re = Utils.castView(view, R.id.job_re, "field 'job_re'", RelativeLayout.class);
    jobReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // The three edit texts also get click listeners, so a tap on a field reaches the activity's
    // onClick as well as focusing it.
    view = Utils.findRequiredView(source, R.id.name_et, "field 'name_et' and method 'onClick'");
    target.name_et = Utils.castView(view, R.id.name_et, "field 'name_et'", EditText.class);
    nameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_et, "field 'hospital_et' and method 'onClick'");
    target.hospital_et = Utils.castView(view, R.id.hospital_et, "field 'hospital_et'", EditText.class);
    hospitalEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clinic_et, "field 'clinic_et' and method 'onClick'");
    target.clinic_et = Utils.castView(view, R.id.clinic_et, "field 'clinic_et'", EditText.class);
    clinicEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'next_tv' and method 'onClick'");
    target.next_tv = Utils.castView(view, R.id.next_tv, "field 'next_tv'", TextView.class);
    nextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteDoctorsInfoActivity target = this.target;
    // Enforces the once-only rule: a second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so they can be released
    // while the activity object still exists.
    target.back_img = null;
    target.user_img = null;
    target.jobtitle_tv = null;
    target.job_img = null;
    target.job_re = null;
    target.hospital = null;
    target.title_tv = null;
    target.name_et = null;
    target.hospital_et = null;
    target.clinic_et = null;
    target.next_tv = null;

    // Each listener reaches the activity through target, so removing it cuts that link from the
    // views.
    backImgView.setOnClickListener(null);
    backImgView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    jobReView.setOnClickListener(null);
    jobReView = null;
    nameEtView.setOnClickListener(null);
    nameEtView = null;
    hospitalEtView.setOnClickListener(null);
    hospitalEtView = null;
    clinicEtView.setOnClickListener(null);
    clinicEtView = null;
    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}
