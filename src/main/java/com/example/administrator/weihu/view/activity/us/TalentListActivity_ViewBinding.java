/*
 * Fills TalentListActivity's fields from its layout and routes clicks to it. The fields are a
 * title, three year/fans/read groups (each a TextView, a clickable RelativeLayout row and a plain
 * View), a pull-to-refresh list, an empty-state layout and a back image. The back image and the
 * three rows all call the same target.onClick, so that method has to tell them apart by the
 * clicked view's id. Binding happens once in the constructor, and unbind undoes it in full and
 * throws if called again.
 */
package com.example.administrator.weihu.view.activity.us;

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

public class TalentListActivity_ViewBinding implements Unbinder {
  private TalentListActivity target;

  /**
   * Each of the four viewX fields holds a view that was given a click listener, because unbind
   * nulls the activity's fields before it detaches listeners and needs its own references.
   */
  private View viewBackImg;

  private View viewYearRe;

  private View viewFansRe;

  private View viewReadRe;

  @UiThread
  public TalentListActivity_ViewBinding(final TalentListActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run top to bottom and stop at the first missing or mistyped id. The fields already
    // set stay on target, and no binding object is returned to unbind them.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.year_tv = Utils.findRequiredViewAsType(source, R.id.year_tv, "field 'year_tv'", TextView.class);
    target.fans_tv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fans_tv'", TextView.class);
    target.read_tv = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'read_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // DebouncingOnClickListener drops further taps on any debounced view until its posted
    // re-enable runs on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    // The row is the click target; year_tv and year_v are bound without listeners, and the same
    // split holds for the fans and read groups.
    view = Utils.findRequiredView(source, R.id.year_re, "field 'year_re' and method 'onClick'");
    target.year_re = Utils.castView(view, R.id.year_re, "field 'year_re'", RelativeLayout.class);
    viewYearRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_re, "field 'fans_re' and method 'onClick'");
    target.fans_re = Utils.castView(view, R.id.fans_re, "field 'fans_re'", RelativeLayout.class);
    viewFansRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_re, "field 'read_re' and method 'onClick'");
    target.read_re = Utils.castView(view, R.id.read_re, "field 'read_re'", RelativeLayout.class);
    viewReadRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound as plain View, so no type check is made beyond the view existing under that id.
    target.year_v = Utils.findRequiredView(source, R.id.year_v, "field 'year_v'");
    target.fans_v = Utils.findRequiredView(source, R.id.fans_v, "field 'fans_v'");
    target.read_v = Utils.findRequiredView(source, R.id.read_v, "field 'read_v'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TalentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above instead of running the
    // clearing twice.
    this.target = null;

    target.title_tv = null;
    target.year_tv = null;
    target.fans_tv = null;
    target.read_tv = null;
    target.back_img = null;
    target.listview = null;
    target.nodata_ll = null;
    target.year_re = null;
    target.fans_re = null;
    target.read_re = null;
    target.year_v = null;
    target.fans_v = null;
    target.read_v = null;

    // The anonymous listeners capture target, so detaching them leaves the four views with no path
    // back to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewYearRe.setOnClickListener(null);
    viewYearRe = null;
    viewFansRe.setOnClickListener(null);
    viewFansRe = null;
    viewReadRe.setOnClickListener(null);
    viewReadRe = null;
  }
}
