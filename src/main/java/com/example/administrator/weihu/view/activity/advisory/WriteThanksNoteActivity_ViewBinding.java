/*
 * Connects the annotated fields and the onClick method of WriteThanksNoteActivity to views in the
 * layout. ButterKnife.bind(this) in the activity creates this class, whose constructor looks up
 * each id in source and casts it to the field's type. For back_img, unknow_tv, submit_tv and
 * cost_et it also installs a DebouncingOnClickListener that forwards to target.onClick. Those four
 * views are kept so unbind can detach their listeners; unbind may run once and clears both the
 * activity's view fields and this object's references.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class WriteThanksNoteActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call detects this and throws.
   */
  private WriteThanksNoteActivity target;

  /**
   * Held only so unbind can remove the listener installed on it.
   */
  private View viewBackImg;

  private View viewUnknowTv;

  private View viewCostEt;

  private View viewSubmitTv;

  @UiThread
  public WriteThanksNoteActivity_ViewBinding(final WriteThanksNoteActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first so the same reference can receive
    // a listener, then cast into the activity field.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing id surfaces during onCreate.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, which
    // limits rapid double taps reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Non-clickable views are looked up and cast in one step.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.effect_tv = Utils.findRequiredViewAsType(source, R.id.effect_tv, "field 'effect_tv'", TextView.class);
    target.attitude_tv = Utils.findRequiredViewAsType(source, R.id.attitude_tv, "field 'attitude_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unknow_tv, "field 'unknow_tv' and method 'onClick'");
    target.unknow_tv = Utils.castView(view, R.id.unknow_tv, "field 'unknow_tv'", TextView.class);
    viewUnknowTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cost_v = Utils.findRequiredView(source, R.id.cost_v, "field 'cost_v'");
    target.disease_et = Utils.findRequiredViewAsType(source, R.id.disease_et, "field 'disease_et'", EditText.class);
    target.comment_et = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'comment_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cost_et, "field 'cost_et' and method 'onClick'");
    target.cost_et = Utils.castView(view, R.id.cost_et, "field 'cost_et'", EditText.class);
    viewCostEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ratingbar_effect = Utils.findRequiredViewAsType(source, R.id.ratingbar_effect, "field 'ratingbar_effect'", RatingBar.class);
    target.ratingbar_attitude = Utils.findRequiredViewAsType(source, R.id.ratingbar_attitude, "field 'ratingbar_attitude'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteThanksNoteActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.effect_tv = null;
    target.attitude_tv = null;
    target.unknow_tv = null;
    target.submit_tv = null;
    target.cost_v = null;
    target.disease_et = null;
    target.comment_et = null;
    target.cost_et = null;
    target.ratingbar_effect = null;
    target.ratingbar_attitude = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewUnknowTv.setOnClickListener(null);
    viewUnknowTv = null;
    viewSubmitTv.setOnClickListener(null);
    viewSubmitTv = null;
    viewCostEt.setOnClickListener(null);
    viewCostEt = null;
  }
}
