/*
 * Attaches the views of DoctorRegisterUploadCertificateActivity's layout to its fields: each
 * required id is found under source, cast to the field's type and assigned. Seven of the nine
 * views, namely back, both certificate images, skip, submit and the two row layouts, get a
 * debouncing listener that sends every click to the activity's one onClick(View). unbind() must
 * run after construction and only once; it nulls the nine fields, detaches the seven listeners and
 * throws IllegalStateException if called again.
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

public class DoctorRegisterUploadCertificateActivity_ViewBinding implements Unbinder {
  private DoctorRegisterUploadCertificateActivity target;

  /**
   * References to the seven clickable views, kept here because unbind() nulls the activity fields
   * before it removes the listeners.
   */
  private View backImgView;

  private View docCerImgView;

  private View stomadocCerImgView;

  private View skipTvView;

  private View submitTvView;

  private View docLlView;

  private View stomadocLlView;

  /**
   * A missing id or a wrong view class stops binding with an exception naming the field from the
   * description string, so the layout and the field declarations must change together.
   */
  @UiThread
  public DoctorRegisterUploadCertificateActivity_ViewBinding(final DoctorRegisterUploadCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener ignores clicks that come before its posted re-enable, so a double
    // tap on back reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_cer_img, "field 'doc_cer_img' and method 'onClick'");
    target.doc_cer_img = Utils.castView(view, R.id.doc_cer_img, "field 'doc_cer_img'", ImageView.class);
    docCerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stomadoc_cer_img, "field 'stomadoc_cer_img' and method 'onClick'");
    target.stomadoc_cer_img = Utils.castView(view, R.id.stomadoc_cer_img, "field 'stomadoc_cer_img'", ImageView.class);
    stomadocCerImgView = view;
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
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // doc_tv and stoma_tv are bound without listeners, so taps on these two views themselves are
    // not sent to onClick.
    target.doc_tv = Utils.findRequiredViewAsType(source, R.id.doc_tv, "field 'doc_tv'", TextView.class);
    target.stoma_tv = Utils.findRequiredViewAsType(source, R.id.stoma_tv, "field 'stoma_tv'", TextView.class);
    // The two row layouts are clickable as well as the certificate images; all of these end in the
    // same onClick, which has to distinguish them by v.getId().
    view = Utils.findRequiredView(source, R.id.doc_ll, "field 'doc_ll' and method 'onClick'");
    target.doc_ll = Utils.castView(view, R.id.doc_ll, "field 'doc_ll'", LinearLayout.class);
    docLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stomadoc_ll, "field 'stomadoc_ll' and method 'onClick'");
    target.stomadoc_ll = Utils.castView(view, R.id.stomadoc_ll, "field 'stomadoc_ll'", LinearLayout.class);
    stomadocLlView = view;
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
    DoctorRegisterUploadCertificateActivity target = this.target;
    // A null target means bindings were already cleared; throwing here stops the code below from
    // dereferencing view fields that are already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back_img = null;
    target.doc_cer_img = null;
    target.stomadoc_cer_img = null;
    target.skip_tv = null;
    target.submit_tv = null;
    target.doc_tv = null;
    target.stoma_tv = null;
    target.doc_ll = null;
    target.stomadoc_ll = null;

    // Detaching each listener drops its reference to the activity before the stored view reference
    // is cleared.
    backImgView.setOnClickListener(null);
    backImgView = null;
    docCerImgView.setOnClickListener(null);
    docCerImgView = null;
    stomadocCerImgView.setOnClickListener(null);
    stomadocCerImgView = null;
    skipTvView.setOnClickListener(null);
    skipTvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    docLlView.setOnClickListener(null);
    docLlView = null;
    stomadocLlView.setOnClickListener(null);
    stomadocLlView = null;
  }
}
