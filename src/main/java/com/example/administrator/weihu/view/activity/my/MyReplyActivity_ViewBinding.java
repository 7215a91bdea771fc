/*
 * Connects MyReplyActivity's annotated fields to views inside a source view and routes clicks from
 * five of them to a single target.onClick. The five are back_img, edit_tv, select_allimg,
 * delect_ll and move_img, and target.onClick has to tell them apart by view id. The other views,
 * delect_num, listview, bottom_re, nodata_ll and move_ll, are only looked up, cast and assigned.
 * Each clickable view is also kept in its own field so that unbind can detach its listener. unbind
 * clears every bound field and listener and throws if it is called again after the target has been
 * released.
 */
package com.example.administrator.weihu.view.activity.my;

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

public class MyReplyActivity_ViewBinding implements Unbinder {
  private MyReplyActivity target;

  private View backImgView;

  private View editTvView;

  private View selectAllimgView;

  private View delectLlView;

  private View moveImgView;

  @UiThread
  public MyReplyActivity_ViewBinding(MyReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when its id is missing from the layout, and the description
    // string names the field and any method in the error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clicks are handled through debouncing listeners, so rapid repeated taps on the same view are
    // suppressed before they reach target.onClick.
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'edit_tv' and method 'onClick'");
    target.edit_tv = Utils.castView(view, R.id.edit_tv, "field 'edit_tv'", TextView.class);
    editTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that have no click binding are found and cast in one step and are not kept in a field
    // of their own.
    target.delect_num = Utils.findRequiredViewAsType(source, R.id.delect_num, "field 'delect_num'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.bottom_re = Utils.findRequiredViewAsType(source, R.id.bottom_re, "field 'bottom_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_allimg, "field 'select_allimg' and method 'onClick'");
    target.select_allimg = Utils.castView(view, R.id.select_allimg, "field 'select_allimg'", ImageView.class);
    selectAllimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delect_ll, "field 'delect_ll' and method 'onClick'");
    target.delect_ll = Utils.castView(view, R.id.delect_ll, "field 'delect_ll'", LinearLayout.class);
    delectLlView = view;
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
    moveImgView = view;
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
    MyReplyActivity target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.edit_tv = null;
    target.delect_num = null;
    target.listview = null;
    target.bottom_re = null;
    target.select_allimg = null;
    target.delect_ll = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // The listeners are removed after the fields are cleared, because each listener holds a
    // reference to the activity and would otherwise keep it reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
    editTvView.setOnClickListener(null);
    editTvView = null;
    selectAllimgView.setOnClickListener(null);
    selectAllimgView = null;
    delectLlView.setOnClickListener(null);
    delectLlView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
