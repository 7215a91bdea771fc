/*
 * Fills BbsFragment's nine view fields from its root view and sends clicks on move_img and more_tv
 * to BbsFragment.onClick. Both clicked views are kept in fields so that unbind can clear their
 * listeners. move_ll is bound as a field only and gets no listener here.
 */
package com.example.administrator.weihu.view.activity.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class BbsFragment_ViewBinding implements Unbinder {
  private BbsFragment target;

  private View view2131296674;

  private View view2131296894;

  /**
   * Must run on the UI thread with the fragment's root view as source. Each required lookup throws
   * if its id is missing or the view is not of the expected type.
   */
  @UiThread
  public BbsFragment_ViewBinding(final BbsFragment target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.recylist = Utils.findRequiredViewAsType(source, R.id.recylist, "field 'recylist'", RecyclerView.class);
    target.recy_tab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recy_tab'", RecyclerView.class);
    target.top_lv = Utils.findRequiredViewAsType(source, R.id.top_lv, "field 'top_lv'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    // The same local view is reused for both clickable views. Each is copied into its own field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    view2131296674 = view;
    // The debouncing listener drops further clicks that come in quick succession, and it passes
    // the clicked view to onClick so one handler can tell move_img and more_tv apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "field 'more_tv' and method 'onClick'");
    target.more_tv = Utils.castView(view, R.id.more_tv, "field 'more_tv'", TextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BbsFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.recylist = null;
    target.recy_tab = null;
    target.top_lv = null;
    target.scrollView = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;
    target.more_tv = null;

    // The listeners are cleared before the view references are dropped, so the two views no longer
    // call into the fragment after unbind.
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
  }
}
