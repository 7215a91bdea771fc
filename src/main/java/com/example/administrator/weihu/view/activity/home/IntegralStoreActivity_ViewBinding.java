/*
 * Looks up each view that IntegralStoreActivity needs inside a source view, stores it in the
 * activity's fields, and sends clicks on three of them to the activity's single onClick. The
 * constructor keeps the target and those three clickable views so that unbind can later null every
 * field and detach each listener. The constructor must run first, and unbind is meant to run once:
 * a second call throws.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class IntegralStoreActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards is what marks the bindings as cleared.
   */
  private IntegralStoreActivity target;

  /**
   * The clickable views are kept here so that unbind can still reach them and remove their
   * listeners after the activity's fields have been nulled.
   */
  private View backImgView;
  private View recordTvView;
  private View loginTvView;

  @UiThread
  public IntegralStoreActivity_ViewBinding(IntegralStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description, when the layout has no such id, so a
    // missing view fails at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. It then passes the clicked view to onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_tv, "field 'record_tv' and method 'onClick'");
    target.record_tv = Utils.castView(view, R.id.record_tv, "field 'record_tv'", TextView.class);
    recordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onClick'");
    target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here to the end are stored as fields with no click handling, so unbind only
    // nulls them.
    target.nodata_re = Utils.findRequiredViewAsType(source, R.id.nodata_re, "field 'nodata_re'", RelativeLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.recy_tab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recy_tab'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    // The field re is bound to the layout id slider_re. The description string names the field,
    // not the id.
    target.re = Utils.findRequiredViewAsType(source, R.id.slider_re, "field 're'", RelativeLayout.class);
    target.tip_re = Utils.findRequiredViewAsType(source, R.id.tip_re, "field 'tip_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralStoreActivity target = this.target;
    // Stops a second unbind, which would otherwise reach the listener removal below with views
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.record_tv = null;
    target.login_tv = null;
    target.nodata_re = null;
    target.recy = null;
    target.recy_tab = null;
    target.scrollView = null;
    target.re = null;
    target.tip_re = null;

    // Listeners are removed from the saved views, not from the activity fields, because those
    // fields were cleared just above.
    backImgView.setOnClickListener(null);
    backImgView = null;
    recordTvView.setOnClickListener(null);
    recordTvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
  }
}
