/*
 * Looks up each view of the advisory fragment's layout in source, assigns it to the matching
 * AdvisoryFragment field, and routes clicks on seven of them to the fragment's one onClick(View)
 * through debounced listeners. Those clickable views are also remembered here so unbind can detach
 * their listeners, while labels, lists and the scroll view are only assigned. The constructor runs
 * on the UI thread after the fragment's view exists, and unbind may run once.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AdvisoryFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind; a second call finds null and throws.
   */
  private AdvisoryFragment target;

  /**
   * Each of these seven fields pairs with one click listener set in the constructor and removed in
   * unbind.
   */
  private View viewMoreAdvisory;

  private View viewMoreUnsolve;

  private View viewMoreAngel;

  private View viewWantTv;

  private View viewMaskOne;

  private View viewMaskTwo;

  private View viewMaskThree;

  @UiThread
  public AdvisoryFragment_ViewBinding(final AdvisoryFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description, and castView throws if more_advisory is not a
    // TextView, so a layout change fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.more_advisory, "field 'more_advisory' and method 'onClick'");
    target.more_advisory = Utils.castView(view, R.id.more_advisory, "field 'more_advisory'", TextView.class);
    viewMoreAdvisory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_unsolve, "field 'more_unsolve' and method 'onClick'");
    target.more_unsolve = Utils.castView(view, R.id.more_unsolve, "field 'more_unsolve'", TextView.class);
    viewMoreUnsolve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_angel, "field 'more_angel' and method 'onClick'");
    target.more_angel = Utils.castView(view, R.id.more_angel, "field 'more_angel'", TextView.class);
    viewMoreAngel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.want_tv, "field 'want_tv' and method 'onClick'");
    target.want_tv = Utils.castView(view, R.id.want_tv, "field 'want_tv'", TextView.class);
    viewWantTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No click handler is attached to hot_tv, the three RecyclerViews or the scroll view, so none
    // of them is kept in a view field.
    target.hot_tv = Utils.findRequiredViewAsType(source, R.id.hot_tv, "field 'hot_tv'", TextView.class);
    target.recy_hot = Utils.findRequiredViewAsType(source, R.id.recy_hot, "field 'recy_hot'", RecyclerView.class);
    target.recy_unsolve = Utils.findRequiredViewAsType(source, R.id.recy_unsolve, "field 'recy_unsolve'", RecyclerView.class);
    target.recy_angel = Utils.findRequiredViewAsType(source, R.id.recy_angel, "field 'recy_angel'", RecyclerView.class);
    // The mask views are assigned as plain View with no cast, so any widget type under these ids
    // satisfies the binding.
    view = Utils.findRequiredView(source, R.id.mask_one, "field 'mask_one' and method 'onClick'");
    target.mask_one = view;
    viewMaskOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask_two, "field 'mask_two' and method 'onClick'");
    target.mask_two = view;
    viewMaskTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask_three, "field 'mask_three' and method 'onClick'");
    target.mask_three = view;
    viewMaskThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A widget of any type other than PullToRefreshScrollView under this id fails the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the method cannot run twice against the same fragment.
    this.target = null;

    target.more_advisory = null;
    target.more_unsolve = null;
    target.more_angel = null;
    target.want_tv = null;
    target.hot_tv = null;
    target.recy_hot = null;
    target.recy_unsolve = null;
    target.recy_angel = null;
    target.mask_one = null;
    target.mask_two = null;
    target.mask_three = null;
    target.scrollView = null;

    // Listeners are removed through the stored views, because the fragment's fields were nulled
    // just above.
    viewMoreAdvisory.setOnClickListener(null);
    viewMoreAdvisory = null;
    viewMoreUnsolve.setOnClickListener(null);
    viewMoreUnsolve = null;
    viewMoreAngel.setOnClickListener(null);
    viewMoreAngel = null;
    viewWantTv.setOnClickListener(null);
    viewWantTv = null;
    viewMaskOne.setOnClickListener(null);
    viewMaskOne = null;
    viewMaskTwo.setOnClickListener(null);
    viewMaskTwo = null;
    viewMaskThree.setOnClickListener(null);
    viewMaskThree = null;
  }
}
