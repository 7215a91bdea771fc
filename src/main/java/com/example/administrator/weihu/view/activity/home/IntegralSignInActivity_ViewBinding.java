/*
 * Wires the sign-in screen's layout to its activity. The constructor looks up each view by id in
 * the given root, casts it, and stores it in the activity's field. Four of those views also get
 * click listeners that all forward to the activity's single onClick handler, and those four are
 * kept here. unbind later detaches their listeners and nulls every field. Create one binding per
 * inflated layout and call unbind no more than once.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.MarqueeView;
import com.example.administrator.weihu.model.customview.MyScrollViews;

public class IntegralSignInActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private IntegralSignInActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity's fields have
   * been nulled.
   */
  private View backImgView;
  private View problemImgView;
  private View lookTvView;
  private View lookTaskTvView;

  @UiThread
  public IntegralSignInActivity_ViewBinding(IntegralSignInActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when source has no back_img. A layout
    // that lacks the view therefore fails here at bind time, not later as a null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops clicks that repeat too quickly. The clicked view is passed on
    // so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_img, "field 'problem_img' and method 'onClick'");
    target.problem_img = Utils.castView(view, R.id.problem_img, "field 'problem_img'", ImageView.class);
    problemImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step, with the same error when the id
    // is missing.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_tv, "field 'look_tv' and method 'onClick'");
    target.look_tv = Utils.castView(view, R.id.look_tv, "field 'look_tv'", TextView.class);
    lookTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.day_num = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'day_num'", TextView.class);
    target.tomorrow_integral_tv = Utils.findRequiredViewAsType(source, R.id.tomorrow_integral_tv, "field 'tomorrow_integral_tv'", TextView.class);
    target.today_integral_tv = Utils.findRequiredViewAsType(source, R.id.today_integral_tv, "field 'today_integral_tv'", TextView.class);
    target.today_integral = Utils.findRequiredViewAsType(source, R.id.today_integral, "field 'today_integral'", TextView.class);
    target.more_integral = Utils.findRequiredViewAsType(source, R.id.more_integral, "field 'more_integral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_task_tv, "field 'look_task_tv' and method 'onClick'");
    target.look_task_tv = Utils.castView(view, R.id.look_task_tv, "field 'look_task_tv'", TextView.class);
    lookTaskTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.recy_good = Utils.findRequiredViewAsType(source, R.id.recy_good, "field 'recy_good'", RecyclerView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollViews.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralSignInActivity target = this.target;
    // A second unbind fails fast instead of silently re-nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so this binding stops holding the activity even if a later step throws.
    this.target = null;

    target.back_img = null;
    target.problem_img = null;
    target.title_tv = null;
    target.look_tv = null;
    target.day_num = null;
    target.tomorrow_integral_tv = null;
    target.today_integral_tv = null;
    target.today_integral = null;
    target.more_integral = null;
    target.look_task_tv = null;
    target.recy = null;
    target.recy_good = null;
    target.listview = null;
    target.scrollView = null;
    target.marqueeView = null;
    target.top_ll = null;

    // The anonymous listeners reference the activity. They are detached from the saved views so
    // those views no longer point back to it.
    backImgView.setOnClickListener(null);
    backImgView = null;
    problemImgView.setOnClickListener(null);
    problemImgView = null;
    lookTvView.setOnClickListener(null);
    lookTvView = null;
    lookTaskTvView.setOnClickListener(null);
    lookTaskTvView = null;
  }
}
