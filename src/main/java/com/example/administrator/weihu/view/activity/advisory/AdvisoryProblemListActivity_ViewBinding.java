/*
 * Finds each annotated view of AdvisoryProblemListActivity in the source view, casts it to its
 * field's type and stores it on the target. Clicks on the four clickable views are routed to the
 * activity's onClick through debouncing listeners. unbind reverses this: it clears the fields,
 * detaches the listeners and rejects a second call.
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

public class AdvisoryProblemListActivity_ViewBinding implements Unbinder {
  private AdvisoryProblemListActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View backImgView;

  private View unsolveTvView;

  private View solveTvView;

  private View moveImgView;

  @UiThread
  public AdvisoryProblemListActivity_ViewBinding(final AdvisoryProblemListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // and castView throws when the view's type does not match.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener passes a click on to doClick only when no other click was just
    // handled, so rapid taps trigger a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.unsolve_tv, "field 'unsolve_tv' and method 'onClick'");
    target.unsolve_tv = Utils.castView(view, R.id.unsolve_tv, "field 'unsolve_tv'", TextView.class);
    unsolveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.solve_tv, "field 'solve_tv' and method 'onClick'");
    target.solve_tv = Utils.castView(view, R.id.solve_tv, "field 'solve_tv'", TextView.class);
    solveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mid is stored as a plain View, so no cast is needed.
    target.mid = Utils.findRequiredView(source, R.id.mid, "field 'mid'");
    target.nosolvedata_ll = Utils.findRequiredViewAsType(source, R.id.nosolvedata_ll, "field 'nosolvedata_ll'", RelativeLayout.class);
    target.nounsolvedata_ll = Utils.findRequiredViewAsType(source, R.id.nounsolvedata_ll, "field 'nounsolvedata_ll'", RelativeLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    moveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryProblemListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.unsolve_tv = null;
    target.solve_tv = null;
    target.mid = null;
    target.nosolvedata_ll = null;
    target.nounsolvedata_ll = null;
    target.move_ll = null;
    target.move_img = null;
    target.listview = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    unsolveTvView.setOnClickListener(null);
    unsolveTvView = null;
    solveTvView.setOnClickListener(null);
    solveTvView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
