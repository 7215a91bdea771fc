/*
 * Wires a CompletePatientInfoActivity to its inflated layout. The constructor looks up each
 * required view under source and stores it on the activity's fields. Clicks on type_tv, date_tv,
 * complete_tv and back_img are routed to the activity's single onClick(View). Those four clickable
 * views are also kept here, so that unbind, which may run only once, can detach their listeners
 * and drop every reference.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class CompletePatientInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private CompletePatientInfoActivity target;

  /**
   * Kept only so unbind can remove the listener that the constructor put on this view.
   */
  private View typeTvView;

  private View dateTvView;

  private View completeTvView;

  private View backImgView;

  @UiThread
  public CompletePatientInfoActivity_ViewBinding(final CompletePatientInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent from source, the lookup fails at bind time, and the description string
    // names the field in that error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'type_tv' and method 'onClick'");
    target.type_tv = Utils.castView(view, R.id.type_tv, "field 'type_tv'", TextView.class);
    typeTvView = view;
    // The debouncing listener ignores a click that arrives right after a handled one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_tv, "field 'date_tv' and method 'onClick'");
    target.date_tv = Utils.castView(view, R.id.date_tv, "field 'date_tv'", TextView.class);
    dateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    completeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // time_re and title_tv are only looked up and get no listener, so unbind merely nulls them.
    target.time_re = Utils.findRequiredViewAsType(source, R.id.time_re, "field 'time_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletePatientInfoActivity target = this.target;
    // A second unbind call fails here with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.type_tv = null;
    target.date_tv = null;
    target.complete_tv = null;
    target.back_img = null;
    target.time_re = null;

    // Listeners are removed through the kept references, because target's fields were nulled just
    // above.
    typeTvView.setOnClickListener(null);
    typeTvView = null;
    dateTvView.setOnClickListener(null);
    dateTvView = null;
    completeTvView.setOnClickListener(null);
    completeTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
