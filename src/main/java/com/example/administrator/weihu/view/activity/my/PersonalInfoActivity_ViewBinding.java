/*
 * Connects a PersonalInfoActivity to the views under a root view. The constructor looks up each
 * id, casts it and stores it in the activity's field. For eleven clickable views it also installs
 * a debounced listener that forwards to the activity's single onClick(View). Those clickable views
 * are kept in this object's own fields as well, so unbind can detach their listeners after it has
 * cleared the activity's fields. Binding must happen before the activity reads any bound field,
 * and unbind can succeed only once.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets this to null, and that null is also the mark
   * that makes a second unbind throw.
   */
  private PersonalInfoActivity target;

  /**
   * Holds the same view as target.save_tv, but separately, so unbind can still reach it to remove
   * the listener after the activity field is nulled. Every other view* field follows the same
   * rule.
   */
  private View viewSaveTv;

  private View viewQualificationTv;

  private View viewStomaQuaTv;

  private View viewNameEt;

  private View viewHospitalEt;

  private View viewClinicEt;

  private View viewIntroduceEt;

  private View viewBackImg;

  private View viewUserImg;

  private View viewSelectImg;

  private View viewJobImg;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast happen in one step. This form is used for views that need only a field and
    // no listener.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.jobtitle_tv = Utils.findRequiredViewAsType(source, R.id.jobtitle_tv, "field 'jobtitle_tv'", TextView.class);
    // The raw view is fetched first because it serves three uses: the typed field, the stored
    // view* field and the listener. The description names both the field and onClick so a missing
    // id reports both uses.
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'save_tv' and method 'onClick'");
    target.save_tv = Utils.castView(view, R.id.save_tv, "field 'save_tv'", TextView.class);
    viewSaveTv = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap on save reaches onClick once. All listeners here call the
    // same onClick, which must tell views apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.work_tip = Utils.findRequiredViewAsType(source, R.id.work_tip, "field 'work_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qualification_tv, "field 'qualification_tv' and method 'onClick'");
    target.qualification_tv = Utils.castView(view, R.id.qualification_tv, "field 'qualification_tv'", TextView.class);
    viewQualificationTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stoma_qua_tv, "field 'stoma_qua_tv' and method 'onClick'");
    target.stoma_qua_tv = Utils.castView(view, R.id.stoma_qua_tv, "field 'stoma_qua_tv'", TextView.class);
    viewStomaQuaTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // name_et is an EditText but still gets a click listener, so tapping the field also reaches
    // the activity's onClick, the same as the buttons.
    view = Utils.findRequiredView(source, R.id.name_et, "field 'name_et' and method 'onClick'");
    target.name_et = Utils.castView(view, R.id.name_et, "field 'name_et'", EditText.class);
    viewNameEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_et, "field 'hospital_et' and method 'onClick'");
    target.hospital_et = Utils.castView(view, R.id.hospital_et, "field 'hospital_et'", EditText.class);
    viewHospitalEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clinic_et, "field 'clinic_et' and method 'onClick'");
    target.clinic_et = Utils.castView(view, R.id.clinic_et, "field 'clinic_et'", EditText.class);
    viewClinicEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.introduce_et, "field 'introduce_et' and method 'onClick'");
    target.introduce_et = Utils.castView(view, R.id.introduce_et, "field 'introduce_et'", EditText.class);
    viewIntroduceEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
    target.hospital_phone_et = Utils.findRequiredViewAsType(source, R.id.hospital_phone_et, "field 'hospital_phone_et'", EditText.class);
    // The field name and the id differ here. The lookup uses R.id.recyclerview_work, while an
    // error message would name work_recy.
    target.work_recy = Utils.findRequiredViewAsType(source, R.id.recyclerview_work, "field 'work_recy'", RecyclerView.class);
    target.qualification_recy = Utils.findRequiredViewAsType(source, R.id.recyclerview_qualification, "field 'qualification_recy'", RecyclerView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    view = Utils.findRequiredView(source, R.id.select_img, "field 'select_img' and method 'onClick'");
    target.select_img = Utils.castView(view, R.id.select_img, "field 'select_img'", ImageView.class);
    viewSelectImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    viewUserImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_img, "field 'job_img' and method 'onClick'");
    target.job_img = Utils.castView(view, R.id.job_img, "field 'job_img'", ImageView.class);
    viewJobImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qualification_ll = Utils.findRequiredViewAsType(source, R.id.qualification_ll, "field 'qualification_ll'", LinearLayout.class);
    target.stomadoctor_re = Utils.findRequiredViewAsType(source, R.id.stomadoctor_re, "field 'stomadoctor_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared. This lets the nulling below still
    // reach the activity, while this.target already marks the binding as done. A second call sees
    // null and throws.
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree. Any activity code
    // that runs after unbind will find null here.
    target.title_tv = null;
    target.jobtitle_tv = null;
    target.save_tv = null;
    target.hospital = null;
    target.work_tip = null;
    target.qualification_tv = null;
    target.stoma_qua_tv = null;
    target.name_et = null;
    target.hospital_et = null;
    target.clinic_et = null;
    target.introduce_et = null;
    target.address_et = null;
    target.hospital_phone_et = null;
    target.work_recy = null;
    target.qualification_recy = null;
    target.gridview = null;
    target.select_img = null;
    target.back_img = null;
    target.user_img = null;
    target.job_img = null;
    target.qualification_ll = null;
    target.stomadoctor_re = null;

    // Listeners are removed through the saved view* references, because the activity fields are
    // already null. Each anonymous listener holds the activity captured in the constructor, so
    // leaving it attached would still route a click to that activity's onClick.
    viewSaveTv.setOnClickListener(null);
    viewSaveTv = null;
    viewQualificationTv.setOnClickListener(null);
    viewQualificationTv = null;
    viewStomaQuaTv.setOnClickListener(null);
    viewStomaQuaTv = null;
    viewNameEt.setOnClickListener(null);
    viewNameEt = null;
    viewHospitalEt.setOnClickListener(null);
    viewHospitalEt = null;
    viewClinicEt.setOnClickListener(null);
    viewClinicEt = null;
    viewIntroduceEt.setOnClickListener(null);
    viewIntroduceEt = null;
    viewSelectImg.setOnClickListener(null);
    viewSelectImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewJobImg.setOnClickListener(null);
    viewJobImg = null;
  }
}
