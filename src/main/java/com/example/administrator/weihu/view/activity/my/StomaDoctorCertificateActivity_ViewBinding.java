/*
 * Butter Knife view binding for the doctor-certificate activity. The constructor finds each
 * required view in the source hierarchy and stores it in the activity's fields. Clicks on the back
 * image, user image, job image and submit text all go to the activity's single onClick, which has
 * to tell them apart by view. unbind reverses this by nulling the fields and detaching the four
 * listeners, and it may run only once per binding.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class StomaDoctorCertificateActivity_ViewBinding implements Unbinder {
  private StomaDoctorCertificateActivity target;

  /**
   * These views are kept separately from the activity's fields so unbind can still reach them to
   * remove listeners after those fields are nulled.
   */
  private View backImgView;

  private View userImgView;

  private View jobImgView;

  private View submitTvView;

  @UiThread
  public StomaDoctorCertificateActivity_ViewBinding(final StomaDoctorCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without one of these views fails
    // here at bind time instead of leaving a null field. The string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editor_img = Utils.findRequiredViewAsType(source, R.id.editor_img, "field 'editor_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.job_img, "field 'job_img' and method 'onClick'");
    target.job_img = Utils.castView(view, R.id.job_img, "field 'job_img'", ImageView.class);
    jobImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.jobtitle_tv = Utils.findRequiredViewAsType(source, R.id.jobtitle_tv, "field 'jobtitle_tv'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.work_tip = Utils.findRequiredViewAsType(source, R.id.work_tip, "field 'work_tip'", TextView.class);
    // The field is named recy, but the view id it is bound to is recyclerview.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StomaDoctorCertificateActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.user_img = null;
    target.editor_img = null;
    target.job_img = null;
    target.title_tv = null;
    target.submit_tv = null;
    target.jobtitle_tv = null;
    target.hospital = null;
    target.work_tip = null;
    target.recy = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    jobImgView.setOnClickListener(null);
    jobImgView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
