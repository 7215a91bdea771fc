/*
 * Fills AdvisoryHomepageFragment's view fields from the given layout root and routes clicks on
 * seven of them to the fragment's single onClick(View). The constructor runs on the UI thread and
 * throws at the first id that is absent or of the wrong type, so fields before it are set and
 * later ones stay unset. Views that take clicks are held here until unbind removes their
 * listeners; unbind also nulls every field it set and refuses a second call.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AdvisoryHomepageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null and uses that to detect a
   * repeat call.
   */
  private AdvisoryHomepageFragment target;

  /**
   * Seven saved views, one per click listener; their declaration order differs from the order the
   * constructor fills them, which is harmless since each is set once.
   */
  private View viewAdvisoryRe;

  private View viewExpertMore;

  private View viewSolveLl;

  private View viewUnsolveLl;

  private View viewDoclistMore;

  private View viewProblemMore;

  private View viewThankslistMore;

  @UiThread
  public AdvisoryHomepageFragment_ViewBinding(final AdvisoryHomepageFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup; the lists and scroll view below need no listener, so
    // findRequiredViewAsType assigns them directly.
    View view;
    target.recyclerview_expert = Utils.findRequiredViewAsType(source, R.id.recyclerview_expert, "field 'recyclerview_expert'", RecyclerView.class);
    target.recy_point = Utils.findRequiredViewAsType(source, R.id.recy_point, "field 'recy_point'", RecyclerView.class);
    target.listview_problem = Utils.findRequiredViewAsType(source, R.id.listview_problem, "field 'listview_problem'", ListView.class);
    target.listview_note = Utils.findRequiredViewAsType(source, R.id.listview_note, "field 'listview_note'", ListView.class);
    // A plain ScrollView under this id fails the type check; it must be the pull-to-refresh
    // library's PullToRefreshScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    // advisory_re is cast to RelativeLayout and also takes clicks, while problem_re below is only
    // assigned.
    view = Utils.findRequiredView(source, R.id.advisory_re, "field 'advisory_re' and method 'onClick'");
    target.advisory_re = Utils.castView(view, R.id.advisory_re, "field 'advisory_re'", RelativeLayout.class);
    viewAdvisoryRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.problem_re = Utils.findRequiredViewAsType(source, R.id.problem_re, "field 'problem_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.solve_ll, "field 'solve_ll' and method 'onClick'");
    target.solve_ll = Utils.castView(view, R.id.solve_ll, "field 'solve_ll'", LinearLayout.class);
    viewSolveLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unsolve_ll, "field 'unsolve_ll' and method 'onClick'");
    target.unsolve_ll = Utils.castView(view, R.id.unsolve_ll, "field 'unsolve_ll'", LinearLayout.class);
    viewUnsolveLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // nodata_ll must be a RelativeLayout in the layout, or the lookup throws.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    // The TextViews from solve to more_tv only display values and are not stored for unbinding.
    target.solve = Utils.findRequiredViewAsType(source, R.id.solve, "field 'solve'", TextView.class);
    target.solve_tv = Utils.findRequiredViewAsType(source, R.id.solve_tv, "field 'solve_tv'", TextView.class);
    target.unsolve = Utils.findRequiredViewAsType(source, R.id.unsolve, "field 'unsolve'", TextView.class);
    target.unsolve_tv = Utils.findRequiredViewAsType(source, R.id.unsolve_tv, "field 'unsolve_tv'", TextView.class);
    target.thanksNum_tv = Utils.findRequiredViewAsType(source, R.id.thanksNum_tv, "field 'thanksNum_tv'", TextView.class);
    target.more_tv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'more_tv'", TextView.class);
    // All seven clickable views share one onClick, so the fragment gets the same call for each and
    // has only v to tell them apart.
    view = Utils.findRequiredView(source, R.id.expert_more, "field 'expert_more' and method 'onClick'");
    target.expert_more = Utils.castView(view, R.id.expert_more, "field 'expert_more'", TextView.class);
    viewExpertMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_more, "field 'problem_more' and method 'onClick'");
    target.problem_more = Utils.castView(view, R.id.problem_more, "field 'problem_more'", TextView.class);
    viewProblemMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doclist_more, "field 'doclist_more' and method 'onClick'");
    target.doclist_more = Utils.castView(view, R.id.doclist_more, "field 'doclist_more'", TextView.class);
    viewDoclistMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thankslist_more, "field 'thankslist_more' and method 'onClick'");
    target.thankslist_more = Utils.castView(view, R.id.thankslist_more, "field 'thankslist_more'", TextView.class);
    viewThankslistMore = view;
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
    AdvisoryHomepageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the field is nulled first, the binding stays marked cleared even if a later line
    // here throws.
    this.target = null;

    // All twenty fields assigned in the constructor are cleared, not only the clickable ones.
    target.recyclerview_expert = null;
    target.recy_point = null;
    target.listview_problem = null;
    target.listview_note = null;
    target.scrollView = null;
    target.advisory_re = null;
    target.problem_re = null;
    target.solve_ll = null;
    target.unsolve_ll = null;
    target.nodata_ll = null;
    target.solve = null;
    target.solve_tv = null;
    target.unsolve = null;
    target.unsolve_tv = null;
    target.thanksNum_tv = null;
    target.more_tv = null;
    target.expert_more = null;
    target.problem_more = null;
    target.doclist_more = null;
    target.thankslist_more = null;

    // Each saved view loses its listener and is then released, so neither this object nor the
    // views keep the fragment reachable.
    viewAdvisoryRe.setOnClickListener(null);
    viewAdvisoryRe = null;
    viewSolveLl.setOnClickListener(null);
    viewSolveLl = null;
    viewUnsolveLl.setOnClickListener(null);
    viewUnsolveLl = null;
    viewExpertMore.setOnClickListener(null);
    viewExpertMore = null;
    viewProblemMore.setOnClickListener(null);
    viewProblemMore = null;
    viewDoclistMore.setOnClickListener(null);
    viewDoclistMore = null;
    viewThankslistMore.setOnClickListener(null);
    viewThankslistMore = null;
  }
}
