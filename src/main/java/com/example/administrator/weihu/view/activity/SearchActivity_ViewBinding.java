/*
 * Attaches SearchActivity to its layout: the constructor looks up each required view, stores typed
 * references in the activity's fields, and gives four views a debouncing click listener that
 * forwards to the activity's onClick. unbind undoes this once: it nulls the nine activity fields,
 * removes the four listeners, clears the references it kept, and throws if called again.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.MFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Click-bound views are held here because unbind clears the activity's fields first and still
   * needs these views to remove their listeners.
   */
  private View delectImgView;

  private View searchEtView;

  private View backImgView;

  private View searchTvView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws when delect_img is absent from source; the description string becomes part of that
    // error.
    view = Utils.findRequiredView(source, R.id.delect_img, "field 'delect_img' and method 'onClick'");
    target.delect_img = Utils.castView(view, R.id.delect_img, "field 'delect_img'", ImageView.class);
    delectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search field itself is clickable, so a tap on it also goes to onClick.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'search_et' and method 'onClick'");
    target.search_et = Utils.castView(view, R.id.search_et, "field 'search_et'", EditText.class);
    searchEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler; findRequiredViewAsType finds and casts each in one call.
    target.hint_ll = Utils.findRequiredViewAsType(source, R.id.hint_ll, "field 'hint_ll'", LinearLayout.class);
    target.recy_re = Utils.findRequiredViewAsType(source, R.id.recy_re, "field 'recy_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", MFlowLayout.class);
    target.section_re = Utils.findRequiredViewAsType(source, R.id.section_re, "field 'section_re'", RelativeLayout.class);
    target.recy_tab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recy_tab'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // search_tv has no activity field, only a handler, so the view is kept solely in searchTvView.
    view = Utils.findRequiredView(source, R.id.search_tv, "method 'onClick'");
    searchTvView = view;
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
    SearchActivity target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delect_img = null;
    target.search_et = null;
    target.hint_ll = null;
    target.recy_re = null;
    target.back_img = null;
    target.flowlayout = null;
    target.section_re = null;
    target.recy_tab = null;
    target.vp = null;

    delectImgView.setOnClickListener(null);
    delectImgView = null;
    searchEtView.setOnClickListener(null);
    searchEtView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    // The listener reaches the activity through target, so it is removed before the reference is
    // dropped.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
