/*
 * Binds the activity's view fields and routes its clicks. The constructor looks up each view by id
 * in source, casts it and assigns the matching activity field. For the eight clickable views it
 * installs a listener that calls target.onClick. It keeps its own references to those eight views
 * so unbind can detach their listeners after the activity fields are cleared. unbind works once,
 * because a null target marks the binding as released.
 */
package com.example.administrator.weihu.view.activity.advisory;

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

public class CompleteUserPartInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, and a second unbind then fails.
   */
  private CompleteUserPartInfoActivity target;

  /**
   * Kept apart from target.submit_tv so unbind can remove the listener after that field is nulled;
   * the other View fields serve the same purpose.
   */
  private View submitTvView;

  private View l1View;

  private View l2View;

  private View l3View;

  private View l4View;

  private View sexReView;

  private View timeReView;

  private View typeReView;

  @UiThread
  public CompleteUserPartInfoActivity_ViewBinding(final CompleteUserPartInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is absent or the view has another type; the string names
    // the field in that error.
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.age_et = Utils.findRequiredViewAsType(source, R.id.age_et, "field 'age_et'", EditText.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.type_img = Utils.findRequiredViewAsType(source, R.id.type_img, "field 'type_img'", ImageView.class);
    target.time_img = Utils.findRequiredViewAsType(source, R.id.time_img, "field 'time_img'", ImageView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    // Lookup and cast are split so the same view is both stored in the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    // Rapid repeat taps are filtered before doClick runs; the view is passed on, so the activity's
    // switch on its id chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same lookup, cast, keep and listen pattern repeats for l1 to l4 and the three rows.
    view = Utils.findRequiredView(source, R.id.l1, "field 'l1' and method 'onClick'");
    target.l1 = Utils.castView(view, R.id.l1, "field 'l1'", LinearLayout.class);
    l1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l2, "field 'l2' and method 'onClick'");
    target.l2 = Utils.castView(view, R.id.l2, "field 'l2'", LinearLayout.class);
    l2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l3, "field 'l3' and method 'onClick'");
    target.l3 = Utils.castView(view, R.id.l3, "field 'l3'", LinearLayout.class);
    l3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l4, "field 'l4' and method 'onClick'");
    target.l4 = Utils.castView(view, R.id.l4, "field 'l4'", LinearLayout.class);
    l4View = view;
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
    view = Utils.findRequiredView(source, R.id.time_re, "field 'time_re' and method 'onClick'");
    target.time_re = Utils.castView(view, R.id.time_re, "field 'time_re'", RelativeLayout.class);
    timeReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_re, "field 'type_re' and method 'onClick'");
    target.type_re = Utils.castView(view, R.id.type_re, "field 'type_re'", RelativeLayout.class);
    typeReView = view;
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
    // The field is nulled before anything else is cleared, so a repeated call reaches the
    // exception instead of clearing twice.
    CompleteUserPartInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_et = null;
    target.age_et = null;
    target.sex_img = null;
    target.type_img = null;
    target.time_img = null;
    target.sex_tv = null;
    target.type_tv = null;
    target.time_tv = null;
    target.submit_tv = null;
    target.l1 = null;
    target.l2 = null;
    target.l3 = null;
    target.l4 = null;
    target.sex_re = null;
    target.time_re = null;
    target.type_re = null;

    // Listeners are removed so these views no longer hold references to the activity.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    l1View.setOnClickListener(null);
    l1View = null;
    l2View.setOnClickListener(null);
    l2View = null;
    l3View.setOnClickListener(null);
    l3View = null;
    l4View.setOnClickListener(null);
    l4View = null;
    sexReView.setOnClickListener(null);
    sexReView = null;
    timeReView.setOnClickListener(null);
    timeReView = null;
    typeReView.setOnClickListener(null);
    typeReView = null;
  }
}
