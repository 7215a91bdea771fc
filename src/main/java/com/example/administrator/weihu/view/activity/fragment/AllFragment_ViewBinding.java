/*
 * Connects AllFragment to its layout: the constructor looks up each bound view by id in the given
 * root and stores it in the fragment's field, then routes clicks on the four section headers to
 * AllFragment.onClick. unbind undoes this by clearing the fields and removing the header
 * listeners, and the cleared target marks that the bindings are gone.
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

public class AllFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards, and that is how a second unbind call is detected.
   */
  private AllFragment target;

  /**
   * The four header views are kept so unbind can remove their click listeners.
   */
  private View viewVideoTv;

  private View viewHealthTv;

  private View viewAdvisoryTv;

  private View viewTopicTv;

  @UiThread
  public AllFragment_ViewBinding(final AllFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field if the id
    // is missing from the layout or the view has a different type.
    target.health_ls = Utils.findRequiredViewAsType(source, R.id.health_ls, "field 'health_ls'", ListView.class);
    target.advisory_ls = Utils.findRequiredViewAsType(source, R.id.advisory_ls, "field 'advisory_ls'", ListView.class);
    target.topic_ls = Utils.findRequiredViewAsType(source, R.id.topic_ls, "field 'topic_ls'", ListView.class);
    target.video_grid = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'video_grid'", GridView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
    target.video_re = Utils.findRequiredViewAsType(source, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    target.health_re = Utils.findRequiredViewAsType(source, R.id.health_re, "field 'health_re'", RelativeLayout.class);
    target.advisory_re = Utils.findRequiredViewAsType(source, R.id.advisory_re, "field 'advisory_re'", RelativeLayout.class);
    target.topic_re = Utils.findRequiredViewAsType(source, R.id.topic_re, "field 'topic_re'", RelativeLayout.class);
    // The separator fields are plain Views, so they are looked up without a type check.
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.health_v = Utils.findRequiredView(source, R.id.health_v, "field 'health_v'");
    target.advisory_v = Utils.findRequiredView(source, R.id.advisory_v, "field 'advisory_v'");
    view = Utils.findRequiredView(source, R.id.video_tv, "method 'onClick'");
    viewVideoTv = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main looper
    // runs its re-enable step, so a quick double tap on a header calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_tv, "method 'onClick'");
    viewHealthTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.advisory_tv, "method 'onClick'");
    viewAdvisoryTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_tv, "method 'onClick'");
    viewTopicTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set back to null, so any later use of them after unbind fails
    // with a NullPointerException.
    target.health_ls = null;
    target.advisory_ls = null;
    target.topic_ls = null;
    target.video_grid = null;
    target.nodata_ll = null;
    target.content_ll = null;
    target.video_re = null;
    target.health_re = null;
    target.advisory_re = null;
    target.topic_re = null;
    target.video_v = null;
    target.health_v = null;
    target.advisory_v = null;

    // Removing the listeners frees the header views from their anonymous listeners, which hold the
    // fragment.
    viewVideoTv.setOnClickListener(null);
    viewVideoTv = null;
    viewHealthTv.setOnClickListener(null);
    viewHealthTv = null;
    viewAdvisoryTv.setOnClickListener(null);
    viewAdvisoryTv = null;
    viewTopicTv.setOnClickListener(null);
    viewTopicTv = null;
  }
}
