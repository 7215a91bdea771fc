/*
 * Connects ThanksNoteListActivity's annotated fields to the views in its layout and routes clicks
 * on back_img and move_img to the activity's onClick through debouncing listeners. The constructor
 * looks up each view in source by id. It keeps the two clickable views so unbind can detach their
 * listeners later. unbind nulls every bound field and may run only once.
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

public class ThanksNoteListActivity_ViewBinding implements Unbinder {
  private ThanksNoteListActivity target;

  private View backImgView;
  private View moveImgView;

  @UiThread
  public ThanksNoteListActivity_ViewBinding(final ThanksNoteListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, using the description string to name the field
    // and method in the error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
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
    ThanksNoteListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of acting on already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.num_tv = null;
    target.listview = null;
    target.move_ll = null;
    target.nodata_ll = null;
    target.move_img = null;

    // Listeners are removed from the retained views so they no longer call into the activity after
    // unbinding.
    backImgView.setOnClickListener(null);
    backImgView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
