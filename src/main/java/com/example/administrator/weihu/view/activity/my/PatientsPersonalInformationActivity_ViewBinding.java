/*
 * Connects a PatientsPersonalInformationActivity layout to twenty-six activity fields: image and
 * text views, one EditText, several containers, and nine clickable views whose clicks all go to
 * the activity's onClick. Each clickable view is also kept in a field of this binding, because
 * unbind sets the activity's references to null first and still has to remove the listeners
 * afterwards. The binding is valid from construction until the first unbind, and a second unbind
 * throws.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class PatientsPersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private PatientsPersonalInformationActivity target;

  /**
   * One saved reference per clickable view, nine in all. Each is set in the constructor and is
   * non-null until unbind, which uses them without a null check.
   */
  private View viewUserImg;

  private View viewBackImg;

  private View viewSaveTv;

  private View viewStomatimeRe;

  private View viewStomatypeRe;

  private View viewBirthdayRe;

  private View viewSexRe;

  private View viewCityRe;

  private View viewGradeRe;

  @UiThread
  public PatientsPersonalInformationActivity_ViewBinding(final PatientsPersonalInformationActivity target,
      View source) {
    this.target = target;

    // Reused for every clickable lookup, so each result is stored in its own field before the next
    // lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    viewUserImg = view;
    // DebouncingOnClickListener keeps one enabled flag shared by every instance and turns it back
    // on through a posted runnable. A fast tap on save_tv and then back_img therefore reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call this same method, so the activity has to tell the views apart by
        // the id of v.
        target.onClick(v);
      }
    });
    // Views that take no clicks are found and cast together, since this binding keeps no raw
    // reference to them.
    target.type_img = Utils.findRequiredViewAsType(source, R.id.type_img, "field 'type_img'", ImageView.class);
    target.date_img = Utils.findRequiredViewAsType(source, R.id.date_img, "field 'date_img'", ImageView.class);
    target.birthday_img = Utils.findRequiredViewAsType(source, R.id.birthday_img, "field 'birthday_img'", ImageView.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.city_img = Utils.findRequiredViewAsType(source, R.id.city_img, "field 'city_img'", ImageView.class);
    target.grade_img = Utils.findRequiredViewAsType(source, R.id.grade_img, "field 'grade_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cast to EditText, so nike_et in the layout must be an EditText or a subclass of it.
    target.nike_et = Utils.findRequiredViewAsType(source, R.id.nike_et, "field 'nike_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'save_tv' and method 'onClick'");
    target.save_tv = Utils.castView(view, R.id.save_tv, "field 'save_tv'", TextView.class);
    viewSaveTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthday_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.grade_tv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'grade_tv'", TextView.class);
    target.mytype_tv = Utils.findRequiredViewAsType(source, R.id.mytype_tv, "field 'mytype_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stomatime_re, "field 'stomatime_re' and method 'onClick'");
    target.stomatime_re = Utils.castView(view, R.id.stomatime_re, "field 'stomatime_re'", RelativeLayout.class);
    viewStomatimeRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stomatype_re, "field 'stomatype_re' and method 'onClick'");
    target.stomatype_re = Utils.castView(view, R.id.stomatype_re, "field 'stomatype_re'", RelativeLayout.class);
    viewStomatypeRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // myid_re and top_ll take no clicks, so unlike the containers around them no view is saved for
    // them here.
    target.myid_re = Utils.findRequiredViewAsType(source, R.id.myid_re, "field 'myid_re'", RelativeLayout.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.birthday_re, "field 'birthday_re' and method 'onClick'");
    target.birthday_re = Utils.castView(view, R.id.birthday_re, "field 'birthday_re'", RelativeLayout.class);
    viewBirthdayRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_re, "field 'sex_re' and method 'onClick'");
    target.sex_re = Utils.castView(view, R.id.sex_re, "field 'sex_re'", RelativeLayout.class);
    viewSexRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_re, "field 'city_re' and method 'onClick'");
    target.city_re = Utils.castView(view, R.id.city_re, "field 'city_re'", RelativeLayout.class);
    viewCityRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_re, "field 'grade_re' and method 'onClick'");
    target.grade_re = Utils.castView(view, R.id.grade_re, "field 'grade_re'", RelativeLayout.class);
    viewGradeRe = view;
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
    PatientsPersonalInformationActivity target = this.target;
    // The check keeps a second call from reaching the nulled view fields below, where it would
    // fail with a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so every later call fails the check above.
    this.target = null;

    // Removes all twenty-six of the activity's references to the layout. Activity code that reads
    // these fields after unbind sees null.
    target.user_img = null;
    target.type_img = null;
    target.date_img = null;
    target.birthday_img = null;
    target.sex_img = null;
    target.city_img = null;
    target.grade_img = null;
    target.back_img = null;
    target.nike_et = null;
    target.save_tv = null;
    target.title_tv = null;
    target.type_tv = null;
    target.date_tv = null;
    target.birthday_tv = null;
    target.sex_tv = null;
    target.city_tv = null;
    target.grade_tv = null;
    target.mytype_tv = null;
    target.stomatime_re = null;
    target.stomatype_re = null;
    target.myid_re = null;
    target.top_ll = null;
    target.birthday_re = null;
    target.sex_re = null;
    target.city_re = null;
    target.grade_re = null;

    // The saved references survive the nulling above and are the only remaining path to these
    // listeners, each of which captures the activity.
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewSaveTv.setOnClickListener(null);
    viewSaveTv = null;
    viewStomatimeRe.setOnClickListener(null);
    viewStomatimeRe = null;
    viewStomatypeRe.setOnClickListener(null);
    viewStomatypeRe = null;
    viewBirthdayRe.setOnClickListener(null);
    viewBirthdayRe = null;
    viewSexRe.setOnClickListener(null);
    viewSexRe = null;
    viewCityRe.setOnClickListener(null);
    viewCityRe = null;
    viewGradeRe.setOnClickListener(null);
    viewGradeRe = null;
  }
}
