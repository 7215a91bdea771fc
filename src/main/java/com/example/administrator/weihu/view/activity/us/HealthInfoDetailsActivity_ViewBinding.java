/*
 * Connects HealthInfoDetailsActivity to its layout. 34 fields are filled from source by id, and
 * eight views (back_img, like_ll, share_img, store_ll, talktv, imgvoice, imgadd, imgemoj) forward
 * taps to the activity's onClick through debouncing listeners. Each clickable view is also saved
 * in a private field, because unbind nulls the activity's fields first and still needs the views
 * to detach their listeners.
 */
package com.example.administrator.weihu.view.activity.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

public class HealthInfoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means this binding has already been
   * released.
   */
  private HealthInfoDetailsActivity target;

  /**
   * backImgView and the seven View fields after it hold the same objects as the matching clickable
   * activity fields, kept only for listener removal.
   */
  private View backImgView;

  private View likeLlView;

  private View shareImgView;

  private View storeLlView;

  private View talktvView;

  private View imgvoiceView;

  private View imgaddView;

  private View imgemojView;

  /**
   * Runs on the UI thread. Any missing id or type mismatch throws with the quoted field text, so
   * no bound field is left null after construction.
   */
  @UiThread
  public HealthInfoDetailsActivity_ViewBinding(final HealthInfoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView and then castView, keeping the untyped view for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which has to branch on the view id.
        target.onClick(p0);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.articletitle_tv = Utils.findRequiredViewAsType(source, R.id.articletitle_tv, "field 'articletitle_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.heat_tv = Utils.findRequiredViewAsType(source, R.id.heat_tv, "field 'heat_tv'", TextView.class);
    target.praise_tv = Utils.findRequiredViewAsType(source, R.id.praise_tv, "field 'praise_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    // like_img gets no listener; the listener is on its container like_ll, so onClick sees the
    // like_ll id.
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
    target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
    likeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // store_img and store_ll follow the same split: the icon is a plain field and only the
    // container gets the listener.
    target.store_img = Utils.findRequiredViewAsType(source, R.id.store_img, "field 'store_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.store_ll, "field 'store_ll' and method 'onClick'");
    target.store_ll = Utils.castView(view, R.id.store_ll, "field 'store_ll'", LinearLayout.class);
    storeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // talktv is a TextView yet clickable, bound the same way as the image views around it.
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    talktvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvoice, "field 'imgvoice' and method 'onClick'");
    target.imgvoice = Utils.castView(view, R.id.imgvoice, "field 'imgvoice'", ImageView.class);
    imgvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgadd, "field 'imgadd' and method 'onClick'");
    target.imgadd = Utils.castView(view, R.id.imgadd, "field 'imgadd'", ImageView.class);
    imgaddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgemoj, "field 'imgemoj' and method 'onClick'");
    target.imgemoj = Utils.castView(view, R.id.imgemoj, "field 'imgemoj'", ImageView.class);
    imgemojView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on every field is a plain lookup with no listener; findRequiredViewAsType finds
    // and casts in one call.
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    // The WebView is bound like any other view; unbind only nulls the field and calls no WebView
    // method.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The field name differs from its id: label_recy is found under recyclerview_label, so
    // renaming that layout id means changing this line.
    target.label_recy = Utils.findRequiredViewAsType(source, R.id.recyclerview_label, "field 'label_recy'", RecyclerView.class);
    target.topic_re = Utils.findRequiredViewAsType(source, R.id.topic_re, "field 'topic_re'", RelativeLayout.class);
    target.topic_v = Utils.findRequiredView(source, R.id.topic_v, "field 'topic_v'");
    target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
    target.video_re = Utils.findRequiredViewAsType(source, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    // video_grid must be a GridView, and listview_comment, health_ls and listview_related must be
    // ListViews; castView throws on any other class.
    target.video_grid = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'video_grid'", GridView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
    target.listview_comment = Utils.findRequiredViewAsType(source, R.id.listview_comment, "field 'listview_comment'", ListView.class);
    target.health_ls = Utils.findRequiredViewAsType(source, R.id.health_ls, "field 'health_ls'", ListView.class);
    target.relate_ll = Utils.findRequiredViewAsType(source, R.id.relate_ll, "field 'relate_ll'", LinearLayout.class);
    target.listview_related = Utils.findRequiredViewAsType(source, R.id.listview_related, "field 'listview_related'", ListView.class);
    target.recy_include = Utils.findRequiredViewAsType(source, R.id.recy_include, "field 'recy_include'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local before clearing the field makes a second unbind hit the check and
    // throw.
    HealthInfoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 34 fields drops the activity's references to the view tree once it is unbound.
    target.back_img = null;
    target.title_tv = null;
    target.articletitle_tv = null;
    target.content_tv = null;
    target.time_tv = null;
    target.heat_tv = null;
    target.praise_tv = null;
    target.total_tv = null;
    target.like_img = null;
    target.like_ll = null;
    target.share_img = null;
    target.store_img = null;
    target.store_ll = null;
    target.talktv = null;
    target.imgvoice = null;
    target.imgadd = null;
    target.imgemoj = null;
    target.recy_comment = null;
    target.scrollView = null;
    target.webview = null;
    target.label_recy = null;
    target.topic_re = null;
    target.topic_v = null;
    target.video_v = null;
    target.video_re = null;
    target.video_grid = null;
    target.nodata_ll = null;
    target.voice_progress_v = null;
    target.voice_progress_re = null;
    target.listview_comment = null;
    target.health_ls = null;
    target.relate_ll = null;
    target.listview_related = null;
    target.recy_include = null;

    // Listeners are removed through the saved fields because the activity's fields are already
    // null. This breaks each view's link to a listener that captures target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    likeLlView.setOnClickListener(null);
    likeLlView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    storeLlView.setOnClickListener(null);
    storeLlView = null;
    talktvView.setOnClickListener(null);
    talktvView = null;
    imgvoiceView.setOnClickListener(null);
    imgvoiceView = null;
    imgaddView.setOnClickListener(null);
    imgaddView = null;
    imgemojView.setOnClickListener(null);
    // After this the binding holds no views and no target, and it cannot be bound again.
    imgemojView = null;
  }
}
