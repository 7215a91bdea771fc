/*
 * Binds the video details screen: each required view is looked up in source by id, checked against
 * its declared type, and assigned to the matching activity field. Eight of these views get a
 * debouncing click listener that forwards to the activity's single onClick, which tells them apart
 * by view id. Each clicked view is also kept in a field here so unbind can detach its listener
 * later. unbind nulls every activity field and every kept view. A second unbind call throws
 * instead of running again.
 */
package com.example.administrator.weihu.view.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as cleared.
   */
  private VideoDetailsActivity target;

  /**
   * Kept for each click-bound view so its listener can be removed in unbind.
   */
  private View backImgClickView;

  private View shareImgClickView;

  private View talktvClickView;

  private View imgaddClickView;

  private View imgvoiceClickView;

  private View imgemojClickView;

  private View storeLlClickView;

  private View likeLlClickView;

  @UiThread
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // instance of the given class, so a layout change breaks here at bind time rather than later.
    target.label_recy = Utils.findRequiredViewAsType(source, R.id.recyclerview_label, "field 'label_recy'", RecyclerView.class);
    target.listview_related = Utils.findRequiredViewAsType(source, R.id.listview_related, "field 'listview_related'", ListView.class);
    // Lookup and cast are separate steps here because the untyped view is still needed afterwards
    // to attach the listener and to store it for unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgClickView = view;
    // Every listener calls the same target.onClick with the clicked view, so adding a clickable
    // view also needs a matching id case in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // like_img and store_img are bound as plain fields with no listener; clicks on the like and
    // store controls come through like_ll and store_ll further down.
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    target.store_img = Utils.findRequiredViewAsType(source, R.id.store_img, "field 'store_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.heat_tv = Utils.findRequiredViewAsType(source, R.id.heat_tv, "field 'heat_tv'", TextView.class);
    target.praise_tv = Utils.findRequiredViewAsType(source, R.id.praise_tv, "field 'praise_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    // talktv, imgadd, imgvoice and imgemoj follow the same pattern: find, cast, remember for
    // unbind, then forward clicks to onClick.
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    talktvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgadd, "field 'imgadd' and method 'onClick'");
    target.imgadd = Utils.castView(view, R.id.imgadd, "field 'imgadd'", ImageView.class);
    imgaddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvoice, "field 'imgvoice' and method 'onClick'");
    target.imgvoice = Utils.castView(view, R.id.imgvoice, "field 'imgvoice'", ImageView.class);
    imgvoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgemoj, "field 'imgemoj' and method 'onClick'");
    target.imgemoj = Utils.castView(view, R.id.imgemoj, "field 'imgemoj'", ImageView.class);
    imgemojClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'title_ll'", LinearLayout.class);
    // store_ll and like_ll are the last two click-bound views; each has its own field so unbind
    // can remove exactly the listeners set here.
    view = Utils.findRequiredView(source, R.id.store_ll, "field 'store_ll' and method 'onClick'");
    target.store_ll = Utils.castView(view, R.id.store_ll, "field 'store_ll'", LinearLayout.class);
    storeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
    target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
    likeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relate_ll = Utils.findRequiredViewAsType(source, R.id.relate_ll, "field 'relate_ll'", LinearLayout.class);
    // nodata_ll is expected to be a RelativeLayout in this layout, so the XML element must keep
    // that type or the cast fails.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.specialvideo_re = Utils.findRequiredViewAsType(source, R.id.specialvideo_re, "field 'specialvideo_re'", RelativeLayout.class);
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    // The pull-to-refresh wrapper is bound as the field itself, so the activity works with the
    // library class and not with an inner scroll view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    // The field name differs from the layout id videoplayer; the id passed here is the one that
    // has to exist in the layout.
    target.jcVideoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jcVideoPlayerStandard'", JZVideoPlayerStandardShowShareAfterAutoComplete.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // Guards against a second call: target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field lets the views be collected even if the activity object stays
    // alive after unbind.
    target.label_recy = null;
    target.listview_related = null;
    target.back_img = null;
    target.share_img = null;
    target.like_img = null;
    target.store_img = null;
    target.title_tv = null;
    target.content_tv = null;
    target.time_tv = null;
    target.heat_tv = null;
    target.praise_tv = null;
    target.total_tv = null;
    target.talktv = null;
    target.imgadd = null;
    target.imgvoice = null;
    target.imgemoj = null;
    target.title_ll = null;
    target.store_ll = null;
    target.like_ll = null;
    target.relate_ll = null;
    target.nodata_ll = null;
    target.specialvideo_re = null;
    target.recy_comment = null;
    target.scrollView = null;
    target.jcVideoPlayerStandard = null;
    target.voice_progress_re = null;
    target.voice_progress_v = null;

    // Each listener still holds the activity, so it is removed before the kept view reference is
    // dropped; all eight kept views are cleared in this way.
    backImgClickView.setOnClickListener(null);
    backImgClickView = null;
    shareImgClickView.setOnClickListener(null);
    shareImgClickView = null;
    talktvClickView.setOnClickListener(null);
    talktvClickView = null;
    imgaddClickView.setOnClickListener(null);
    imgaddClickView = null;
    imgvoiceClickView.setOnClickListener(null);
    imgvoiceClickView = null;
    imgemojClickView.setOnClickListener(null);
    imgemojClickView = null;
    storeLlClickView.setOnClickListener(null);
    storeLlClickView = null;
    likeLlClickView.setOnClickListener(null);
    likeLlClickView = null;
  }
}
