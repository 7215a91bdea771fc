/*
 * Binds fourteen of BrandsPersonalInfoActivity's fields to views under a root view and sends
 * clicks from ten of them to the activity's single onClick method. The four value TextViews
 * (birthday, sex, city, grade) are only looked up. Their enclosing rows, the two EditTexts, the
 * user image and the back, save and qualification views get debouncing listeners. Each listened
 * view is kept in a field of its own, so that unbind, which must run only once, can clear the
 * activity's fields and then detach every listener.
 */
package com.example.administrator.weihu.view.activity.my;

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

public class BrandsPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind relies on that to refuse a second call.
   */
  private BrandsPersonalInfoActivity target;

  /**
   * One field per clickable id, held only so unbind can remove that view's listener.
   */
  private View backImgView;

  private View userImgView;

  private View saveTvView;

  private View qualificationTvView;

  private View nameEtView;

  private View brandsEtView;

  private View birthdayReView;

  private View sexReView;

  private View cityReView;

  private View gradeReView;

  @UiThread
  public BrandsPersonalInfoActivity_ViewBinding(final BrandsPersonalInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when source lacks the id or the
    // view is not the expected type, so the layout must provide all fourteen ids.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Debounced listener that forwards to onClick; the activity tells the ten sources apart by
    // view id.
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
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'save_tv' and method 'onClick'");
    target.save_tv = Utils.castView(view, R.id.save_tv, "field 'save_tv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qualification_tv, "field 'qualification_tv' and method 'onClick'");
    target.qualification_tv = Utils.castView(view, R.id.qualification_tv, "field 'qualification_tv'", TextView.class);
    qualificationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four text views are only looked up; taps on the surrounding rows below are what reach
    // onClick.
    target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthday_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.grade_tv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'grade_tv'", TextView.class);
    // The name and brand EditTexts are bound with click listeners too, so taps on them reach
    // onClick under their own ids.
    view = Utils.findRequiredView(source, R.id.name_et, "field 'name_et' and method 'onClick'");
    target.name_et = Utils.castView(view, R.id.name_et, "field 'name_et'", EditText.class);
    nameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brands_et, "field 'brands_et' and method 'onClick'");
    target.brands_et = Utils.castView(view, R.id.brands_et, "field 'brands_et'", EditText.class);
    brandsEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rows are cast to RelativeLayout; binding fails if the layout uses a different type for
    // these ids.
    view = Utils.findRequiredView(source, R.id.birthday_re, "field 'birthday_re' and method 'onClick'");
    target.birthday_re = Utils.castView(view, R.id.birthday_re, "field 'birthday_re'", RelativeLayout.class);
    birthdayReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_re, "field 'sex_re' and method 'onClick'");
    target.sex_re = Utils.castView(view, R.id.sex_re, "field 'sex_re'", RelativeLayout.class);
    sexReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_re, "field 'city_re' and method 'onClick'");
    target.city_re = Utils.castView(view, R.id.city_re, "field 'city_re'", RelativeLayout.class);
    cityReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_re, "field 'grade_re' and method 'onClick'");
    target.grade_re = Utils.castView(view, R.id.grade_re, "field 'grade_re'", RelativeLayout.class);
    gradeReView = view;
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
    BrandsPersonalInfoActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references after unbinding.
    target.back_img = null;
    target.user_img = null;
    target.save_tv = null;
    target.qualification_tv = null;
    target.birthday_tv = null;
    target.sex_tv = null;
    target.city_tv = null;
    target.grade_tv = null;
    target.name_et = null;
    target.brands_et = null;
    target.birthday_re = null;
    target.sex_re = null;
    target.city_re = null;
    target.grade_re = null;

    // Each listener is removed before the stored view is released, so no bound view keeps calling
    // into the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    qualificationTvView.setOnClickListener(null);
    qualificationTvView = null;
    nameEtView.setOnClickListener(null);
    nameEtView = null;
    brandsEtView.setOnClickListener(null);
    brandsEtView = null;
    birthdayReView.setOnClickListener(null);
    birthdayReView = null;
    sexReView.setOnClickListener(null);
    sexReView = null;
    cityReView.setOnClickListener(null);
    cityReView = null;
    gradeReView.setOnClickListener(null);
    gradeReView = null;
  }
}
