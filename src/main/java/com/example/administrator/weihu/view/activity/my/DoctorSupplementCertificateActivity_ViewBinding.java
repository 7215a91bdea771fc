/*
 * Connects DoctorSupplementCertificateActivity to the views under a root View and undoes that
 * connection later. The constructor finds each view by id, casts it to the field's type and stores
 * it in the activity. For six of the views it also attaches a click listener that forwards to the
 * activity's single onClick. It keeps those six views in its own fields so that unbind can remove
 * their listeners after it has nulled the activity's fields. unbind may be called only once per
 * instance.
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

public class DoctorSupplementCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here is the marker that the bindings were already
   * cleared.
   */
  private DoctorSupplementCertificateActivity target;

  /**
   * These six fields are kept only so unbind can detach listeners; views bound without a listener
   * get no field here.
   */
  private View backImgView;
  private View docCerImgView;
  private View stomadocCerImgView;
  private View submitTvView;
  private View docLlView;
  private View stomadocLlView;

  @UiThread
  public DoctorSupplementCertificateActivity_ViewBinding(DoctorSupplementCertificateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description text names both the
    // field and the onClick method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Each listener captures target and calls the same onClick, so the activity must tell clicks
    // apart by view id; the debouncing base class drops rapid repeated clicks.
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
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // doc_tv and stoma_tv are bound only to fields, with no listener, so nothing about them needs
    // undoing beyond nulling.
    target.doc_tv = Utils.findRequiredViewAsType(source, R.id.doc_tv, "field 'doc_tv'", TextView.class);
    target.stoma_tv = Utils.findRequiredViewAsType(source, R.id.stoma_tv, "field 'stoma_tv'", TextView.class);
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
    // The two upload layouts, like the two text views, are bound without click handling.
    target.doctor_upload = Utils.findRequiredViewAsType(source, R.id.doctor_upload, "field 'doctor_upload'", LinearLayout.class);
    target.stoma_upload = Utils.findRequiredViewAsType(source, R.id.stoma_upload, "field 'stoma_upload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorSupplementCertificateActivity target = this.target;
    // A second unbind call ends here with an exception instead of touching already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest so the guard above trips even if a later step throws.
    this.target = null;

    target.back_img = null;
    target.doc_cer_img = null;
    target.stomadoc_cer_img = null;
    target.submit_tv = null;
    target.doc_tv = null;
    target.stoma_tv = null;
    target.doc_ll = null;
    target.stomadoc_ll = null;
    target.doctor_upload = null;
    target.stoma_upload = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // captured.
    backImgView.setOnClickListener(null);
    backImgView = null;
    docCerImgView.setOnClickListener(null);
    docCerImgView = null;
    stomadocCerImgView.setOnClickListener(null);
    stomadocCerImgView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    docLlView.setOnClickListener(null);
    docLlView = null;
    stomadocLlView.setOnClickListener(null);
    stomadocLlView = null;
  }
}
