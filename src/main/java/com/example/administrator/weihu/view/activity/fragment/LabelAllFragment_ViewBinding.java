/*
 * Connects a LabelAllFragment to its inflated layout: it looks up each required view by id,
 * casting it where a type is given, and stores it in the fragment's fields. It also wires the
 * three section-header labels to the fragment's onClick through debouncing listeners. unbind
 * reverses this by clearing the fields and detaching the listeners, and it may be called only
 * once.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class LabelAllFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a second call.
   */
  private LabelAllFragment target;

  /**
   * The three click-target views are kept only so unbind can remove their listeners.
   */
  private View videoTvView;

  private View healthTvView;

  private View topicTvView;

  @UiThread
  public LabelAllFragment_ViewBinding(final LabelAllFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view is of another
    // type; the quoted text names the field in that error.
    target.health_ls = Utils.findRequiredViewAsType(source, R.id.health_ls, "field 'health_ls'", ListView.class);
    target.advisory_ls = Utils.findRequiredViewAsType(source, R.id.advisory_ls, "field 'advisory_ls'", ListView.class);
    target.topic_ls = Utils.findRequiredViewAsType(source, R.id.topic_ls, "field 'topic_ls'", ListView.class);
    target.video_grid = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'video_grid'", GridView.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.video_re = Utils.findRequiredViewAsType(source, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    target.health_re = Utils.findRequiredViewAsType(source, R.id.health_re, "field 'health_re'", RelativeLayout.class);
    target.topic_re = Utils.findRequiredViewAsType(source, R.id.topic_re, "field 'topic_re'", RelativeLayout.class);
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.health_v = Utils.findRequiredView(source, R.id.health_v, "field 'health_v'");
    view = Utils.findRequiredView(source, R.id.video_tv, "method 'onClick'");
    videoTvView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick, so one quick
    // double tap cannot start two page switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_tv, "method 'onClick'");
    healthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_tv, "method 'onClick'");
    topicTvView = view;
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
    LabelAllFragment target = this.target;
    // A second unbind throws instead of silently doing nothing again, because target is cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.health_ls = null;
    target.advisory_ls = null;
    target.topic_ls = null;
    target.video_grid = null;
    target.content_ll = null;
    target.nodata_ll = null;
    target.scrollView = null;
    target.video_re = null;
    target.health_re = null;
    target.topic_re = null;
    target.video_v = null;
    target.health_v = null;

    // Removing listeners drops their references to the fragment, so the views no longer keep it
    // reachable.
    videoTvView.setOnClickListener(null);
    videoTvView = null;
    healthTvView.setOnClickListener(null);
    healthTvView = null;
    topicTvView.setOnClickListener(null);
    topicTvView = null;
  }
}
