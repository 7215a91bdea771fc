/*
 * Binds the video list screen's views to the activity's fields and forwards clicks on back_img and
 * move_img to the activity's onClick. Every lookup is required, so a missing id or a view of the
 * wrong type throws while the constructor runs. The two clicked views are kept here so that unbind
 * can take off their listeners. unbind clears the activity's fields and these references, and it
 * throws if the bindings were already cleared.
 */
package com.example.administrator.weihu.view.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  private View backImgClickView;

  private View moveImgClickView;

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    // back_img is found untyped first because the same view is later stored for unbind and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    // Here nodata_ll must be a LinearLayout, so the layout element has to keep that type.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
    target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    // move_img is found while its parent row move_ll is only stored, so clicks are taken on the
    // image itself.
    view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
    target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
    moveImgClickView = view;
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
    VideoListActivity target = this.target;
    // Detects a repeated unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Listeners are removed before the references are dropped so these views no longer lead back
    // to the activity.
    backImgClickView.setOnClickListener(null);
    backImgClickView = null;
    moveImgClickView.setOnClickListener(null);
    moveImgClickView = null;
  }
}
