/*
 * Connects a MyAdvisoryActivity to the views of its layout. The constructor looks up each required
 * view id under the given root, casts it to the field's type and stores it on the activity. Clicks
 * on the back image and the two tab containers are routed to the activity's onClick. unbind
 * reverses this by clearing the fields and the listeners, and it may run only once per binding.
 */
package com.example.administrator.weihu.view.activity.my;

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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAdvisoryActivity_ViewBinding implements Unbinder {
  private MyAdvisoryActivity target;

  /**
   * Views that got click listeners are held here so unbind can still remove those listeners after
   * the activity's fields have been set to null.
   */
  private View backImgView;

  private View unsolveReView;

  private View solveReView;

  @UiThread
  public MyAdvisoryActivity_ViewBinding(final MyAdvisoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is absent, so a
    // layout lacking any of these ids stops construction here.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Each click goes through ButterKnife's debouncing listener, which drops repeated clicks that
    // arrive before the first one is handled. All three clickable views share the same onClick,
    // which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.unsolve_re, "field 'unsolve_re' and method 'onClick'");
    target.unsolve_re = Utils.castView(view, R.id.unsolve_re, "field 'unsolve_re'", RelativeLayout.class);
    unsolveReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.solve_re, "field 'solve_re' and method 'onClick'");
    target.solve_re = Utils.castView(view, R.id.solve_re, "field 'solve_re'", RelativeLayout.class);
    solveReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.solve_tv = Utils.findRequiredViewAsType(source, R.id.solve_tv, "field 'solve_tv'", TextView.class);
    target.unsolve_tv = Utils.findRequiredViewAsType(source, R.id.unsolve_tv, "field 'unsolve_tv'", TextView.class);
    // These two are bound as plain View with no cast, so any view type in the layout is accepted
    // for them.
    target.solve_v = Utils.findRequiredView(source, R.id.solve_v, "field 'solve_v'");
    target.unsolve_v = Utils.findRequiredView(source, R.id.unsolve_v, "field 'unsolve_v'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdvisoryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;
    target.unsolve_re = null;
    target.solve_re = null;
    target.nodata_ll = null;
    target.solve_tv = null;
    target.unsolve_tv = null;
    target.solve_v = null;
    target.unsolve_v = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    unsolveReView.setOnClickListener(null);
    unsolveReView = null;
    solveReView.setOnClickListener(null);
    solveReView = null;
  }
}
