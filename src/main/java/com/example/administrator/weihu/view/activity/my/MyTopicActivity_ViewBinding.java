/*
 * Binds the views of a MyTopicActivity layout to the activity's fields and sends clicks on five of
 * them to the activity's single onClick method. The constructor finds each id under the source
 * view and casts it to the widget type of the matching field. It also keeps its own reference to
 * every clickable view, so unbind can still remove their listeners after the activity's fields are
 * set to null. The binding holds the activity from construction until the first unbind, and a
 * second unbind throws.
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

public class MyTopicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark the bindings as cleared.
   */
  private MyTopicActivity target;

  /**
   * The five saved clickable views are set in the constructor and stay non-null until unbind,
   * which calls setOnClickListener on them without a null check.
   */
  private View viewBackImg;

  private View viewEditTv;

  private View viewSelectAllimg;

  private View viewDelectLl;

  private View viewMoveImg;

  @UiThread
  public MyTopicActivity_ViewBinding(final MyTopicActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so each value is copied into its own field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on through a runnable posted to the view. If back_img and then edit_tv are tapped before
    // that post runs, only the first tap reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method, so the activity tells them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'edit_tv' and method 'onClick'");
    target.edit_tv = Utils.castView(view, R.id.edit_tv, "field 'edit_tv'", TextView.class);
    viewEditTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step, because no raw view reference
    // needs to be kept for them.
    target.delect_num = Utils.findRequiredViewAsType(source, R.id.delect_num, "field 'delect_num'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.bottom_re = Utils.findRequiredViewAsType(source, R.id.bottom_re, "field 'bottom_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_allimg, "field 'select_allimg' and method 'onClick'");
    target.select_allimg = Utils.castView(view, R.id.select_allimg, "field 'select_allimg'", ImageView.class);
    viewSelectAllimg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delect_ll, "field 'delect_ll' and method 'onClick'");
    target.delect_ll = Utils.castView(view, R.id.delect_ll, "field 'delect_ll'", LinearLayout.class);
    viewDelectLl = view;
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
    MyTopicActivity target = this.target;
    // Without this check, a second call would fail later with a NullPointerException on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.edit_tv = null;
    target.delect_num = null;
    target.title_tv = null;
    target.listview = null;
    target.bottom_re = null;
    target.select_allimg = null;
    target.delect_ll = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // The activity's fields are already null, so these saved references are the only way left to
    // detach the listeners, which capture the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;
    viewSelectAllimg.setOnClickListener(null);
    viewSelectAllimg = null;
    viewDelectLl.setOnClickListener(null);
    viewDelectLl = null;
    viewMoveImg.setOnClickListener(null);
    viewMoveImg = null;
  }
}
