/*
 * Binds the views of an advisory-details activity layout into fields of an AdvisoryDetailsActivity
 * and wires nine of them to that activity's single onClick handler. The constructor looks up each
 * view by resource id inside the given source view and assigns it to the matching activity field.
 * It also keeps its own reference to every clickable view, so unbind can later detach the
 * listeners. Calls must run in order: construct once, then call unbind exactly once; a second
 * unbind throws.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Implements Unbinder so the owning activity can release every bound view with one call when its
 * views go away.
 */
public class AdvisoryDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: non-null between the constructor and unbind, null
   * afterwards.
   */
  private AdvisoryDetailsActivity target;

  /**
   * Each of the nine view* fields holds a clickable view, kept so unbind can clear its listener
   * even after the activity's own fields have been set to null.
   */
  private View viewBackImg;

  private View viewAuthImg;

  private View viewCompleteRe;

  private View viewDocCardRe;

  private View viewLockProblemRe;

  private View viewTalktv;

  private View viewImgadd;

  private View viewImgvoice;

  private View viewImgemoj;

  /**
   * Must run on the main thread. Every lookup is required, so a missing id or a view of the wrong
   * class makes construction fail partway, leaving earlier fields already assigned.
   */
  @UiThread
  public AdvisoryDetailsActivity_ViewBinding(final AdvisoryDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    // castView checks the found view against ImageView and fails with a descriptive error instead
    // of a bare ClassCastException if the layout uses another class.
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    // Stored before the listener is attached, so the same object is available later in unbind.
    viewBackImg = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending re-enable on the main thread, so double taps do not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick, passing the clicked view, so that
        // method can tell the sources apart only through v.
        target.onClick(v);
      }
    });
    // Views that only need a field, not a click handler, use findRequiredViewAsType, which does
    // the lookup and type check in one step and keeps no extra reference here.
    target.assistant_img = Utils.findRequiredViewAsType(source, R.id.assistant_img, "field 'assistant_img'", ImageView.class);
    target.docCard_img = Utils.findRequiredViewAsType(source, R.id.docCard_img, "field 'docCard_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.auth_img, "field 'auth_img' and method 'onClick'");
    target.auth_img = Utils.castView(view, R.id.auth_img, "field 'auth_img'", ImageView.class);
    viewAuthImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.describe_tv = Utils.findRequiredViewAsType(source, R.id.describe_tv, "field 'describe_tv'", TextView.class);
    target.help_tv = Utils.findRequiredViewAsType(source, R.id.help_tv, "field 'help_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.age_tv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'age_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.docCard_name = Utils.findRequiredViewAsType(source, R.id.docCard_name, "field 'docCard_name'", TextView.class);
    target.docCard_type = Utils.findRequiredViewAsType(source, R.id.docCard_type, "field 'docCard_type'", TextView.class);
    target.docCard_hospital = Utils.findRequiredViewAsType(source, R.id.docCard_hospital, "field 'docCard_hospital'", TextView.class);
    target.docCard_clinic = Utils.findRequiredViewAsType(source, R.id.docCard_clinic, "field 'docCard_clinic'", TextView.class);
    target.look_tv = Utils.findRequiredViewAsType(source, R.id.look_tv, "field 'look_tv'", TextView.class);
    target.certification_tv = Utils.findRequiredViewAsType(source, R.id.certification_tv, "field 'certification_tv'", TextView.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", TextView.class);
    target.stomaCard_type = Utils.findRequiredViewAsType(source, R.id.stomaCard_type, "field 'stomaCard_type'", TextView.class);
    // The id here is recyclerview while the field is recy, so renaming either side must keep this
    // pairing.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recy'", RecyclerView.class);
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.complete_re, "field 'complete_re' and method 'onClick'");
    target.complete_re = Utils.castView(view, R.id.complete_re, "field 'complete_re'", RelativeLayout.class);
    viewCompleteRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inputfield_re = Utils.findRequiredViewAsType(source, R.id.inputfield_re, "field 'inputfield_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.docCard_re, "field 'docCard_re' and method 'onClick'");
    target.docCard_re = Utils.castView(view, R.id.docCard_re, "field 'docCard_re'", RelativeLayout.class);
    viewDocCardRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.supple_re = Utils.findRequiredViewAsType(source, R.id.supple_re, "field 'supple_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lock_problem_re, "field 'lock_problem_re' and method 'onClick'");
    target.lock_problem_re = Utils.castView(view, R.id.lock_problem_re, "field 'lock_problem_re'", RelativeLayout.class);
    viewLockProblemRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.certification_ll = Utils.findRequiredViewAsType(source, R.id.certification_ll, "field 'certification_ll'", LinearLayout.class);
    target.clickcomplete_re = Utils.findRequiredViewAsType(source, R.id.clickcomplete_re, "field 'clickcomplete_re'", RelativeLayout.class);
    // nodata_ll is checked as a RelativeLayout, so the layout must declare it as RelativeLayout or
    // a subclass, or binding fails.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.recy_re = Utils.findRequiredViewAsType(source, R.id.recy_re, "field 'recy_re'", RelativeLayout.class);
    // The pull-to-refresh scroll view comes from an external library class, so its declared type
    // in the layout must match that class exactly for the cast check to pass.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
    // The four input-bar controls below (talktv, imgadd, imgvoice, imgemoj) follow the same find,
    // cast, remember and listen sequence as back_img.
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    viewTalktv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgadd, "field 'imgadd' and method 'onClick'");
    target.imgadd = Utils.castView(view, R.id.imgadd, "field 'imgadd'", ImageView.class);
    viewImgadd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvoice, "field 'imgvoice' and method 'onClick'");
    target.imgvoice = Utils.castView(view, R.id.imgvoice, "field 'imgvoice'", ImageView.class);
    viewImgvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgemoj, "field 'imgemoj' and method 'onClick'");
    target.imgemoj = Utils.castView(view, R.id.imgemoj, "field 'imgemoj'", ImageView.class);
    viewImgemoj = view;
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
    AdvisoryDetailsActivity target = this.target;
    // Guards against a double unbind: the first call clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above trips even if a later step throws.
    this.target = null;

    // Nulling every bound field lets the activity drop its views once the layout is gone; any code
    // that reads these fields after unbind sees null.
    target.back_img = null;
    target.assistant_img = null;
    target.docCard_img = null;
    target.auth_img = null;
    target.describe_tv = null;
    target.help_tv = null;
    target.name_tv = null;
    target.sex_tv = null;
    target.age_tv = null;
    target.time_tv = null;
    target.type_tv = null;
    target.title_tv = null;
    target.docCard_name = null;
    target.docCard_type = null;
    target.docCard_hospital = null;
    target.docCard_clinic = null;
    target.look_tv = null;
    target.certification_tv = null;
    target.complete = null;
    target.stomaCard_type = null;
    target.recy = null;
    target.recy_comment = null;
    target.complete_re = null;
    target.inputfield_re = null;
    target.docCard_re = null;
    target.supple_re = null;
    target.lock_problem_re = null;
    target.certification_ll = null;
    target.clickcomplete_re = null;
    target.nodata_ll = null;
    target.recy_re = null;
    target.scrollView = null;
    target.voice_progress_re = null;
    target.voice_progress_v = null;
    target.talktv = null;
    target.imgadd = null;
    target.imgvoice = null;
    target.imgemoj = null;

    // Each anonymous listener captured target, so clearing it on the view breaks the
    // view-to-activity reference that would otherwise outlive the binding.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewAuthImg.setOnClickListener(null);
    viewAuthImg = null;
    viewCompleteRe.setOnClickListener(null);
    viewCompleteRe = null;
    viewDocCardRe.setOnClickListener(null);
    viewDocCardRe = null;
    viewLockProblemRe.setOnClickListener(null);
    viewLockProblemRe = null;
    viewTalktv.setOnClickListener(null);
    viewTalktv = null;
    viewImgadd.setOnClickListener(null);
    viewImgadd = null;
    viewImgvoice.setOnClickListener(null);
    viewImgvoice = null;
    // The last listener is removed before its reference is cleared, which completes the release of
    // all nine clickable views.
    viewImgemoj.setOnClickListener(null);
    viewImgemoj = null;
  }
}
