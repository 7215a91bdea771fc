/*
 * Wires the views of a HappyToShareActivity layout into the activity's fields and sends clicks on
 * the back image, the select text and the move image to the activity's onClick. The constructor
 * looks up each view by id in the given source view, and Utils fails if a view is absent or of the
 * wrong type. unbind later clears those fields and listeners. The three clickable views are also
 * kept in their own fields, so unbind can detach their listeners after the activity's fields have
 * been nulled.
 */
package com.example.administrator.weihu.view.activity.home;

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

public class HappyToShareActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private HappyToShareActivity target;

  private View backImgView;

  private View selectTvView;

  private View moveImgView;

  @UiThread
  public HappyToShareActivity_ViewBinding(final HappyToShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener forwards to doClick, and all three click paths end in the same
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tv, "field 'select_tv' and method 'onClick'");
    target.select_tv = Utils.castView(view, R.id.select_tv, "field 'select_tv'", TextView.class);
    selectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views only get fields and no listener, so unbind has no view of its own to keep
    // for them.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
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
    HappyToShareActivity target = this.target;
    // A second unbind call fails fast instead of nulling fields on an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.select_tv = null;
    target.listview = null;
    target.nodata_ll = null;
    target.move_ll = null;
    target.move_img = null;

    // Listeners are detached through the locally kept views, because the activity's fields were
    // already set to null above.
    backImgView.setOnClickListener(null);
    backImgView = null;
    selectTvView.setOnClickListener(null);
    selectTvView = null;
    moveImgView.setOnClickListener(null);
    moveImgView = null;
  }
}
