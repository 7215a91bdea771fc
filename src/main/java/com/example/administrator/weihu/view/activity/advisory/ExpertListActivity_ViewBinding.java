/*
 * Binds the views of an ExpertListActivity layout to the activity's fields and sends clicks on
 * three of them to its onClick handler. The constructor looks up each id under source, casts it to
 * the field's type and assigns it. unbind undoes this once, on the UI thread, and leaves the
 * activity's view fields null.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExpertListActivity_ViewBinding implements Unbinder {
  private ExpertListActivity target;

  /**
   * Each of these holds a view that got a click listener, so unbind can detach the listener later.
   * The constructor sets all three.
   */
  private View viewBackImg;

  private View viewLocationLl;

  private View viewMoveImg;

  @UiThread
  public ExpertListActivity_ViewBinding(final ExpertListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the description string in its message, if the id is not under
    // source, so every id here must exist in the layout. The view is kept untyped so the listener
    // can be attached after the cast.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // back_img, location_ll and move_img all reach this same onClick, so the activity has to
        // tell them apart by the view passed in, such as by its id.
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.area_tv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'area_tv'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.location_ll, "field 'location_ll' and method 'onClick'");
    target.location_ll = Utils.castView(view, R.id.location_ll, "field 'location_ll'", LinearLayout.class);
    viewLocationLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    viewMoveImg = view;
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
    ExpertListActivity target = this.target;
    // this.target is cleared before any field is touched, so a second call to unbind reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.area_tv = null;
    target.location = null;
    target.listview = null;
    target.location_ll = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity, so
    // these views stop keeping it reachable.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewLocationLl.setOnClickListener(null);
    viewLocationLl = null;
    viewMoveImg.setOnClickListener(null);
    viewMoveImg = null;
  }
}
