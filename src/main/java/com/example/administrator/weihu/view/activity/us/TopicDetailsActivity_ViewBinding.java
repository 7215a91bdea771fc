/*
 * Binds TopicDetailsActivity to its layout in one pass. The views are a pull-to-refresh scroll
 * view holding a label RecyclerView and a related ListView, user and topic text and images,
 * counters and flags, image and comment RecyclerViews, and an input row of talk, add, voice and
 * emoji controls. A mask layer with its own back and refresh controls and two loading indicators
 * completes the set. Twelve views get a click listener, and every one calls the same
 * target.onClick, so that method must pick the action from the clicked view. unbind nulls all
 * forty-eight fields, then detaches those twelve listeners, and works only once.
 */
package com.example.administrator.weihu.view.activity.us;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binding as spent
   * and makes a second unbind throw.
   */
  private TopicDetailsActivity target;

  /**
   * One viewX field per clickable id, twelve in all. unbind clears target's fields first and still
   * needs these references to detach each listener.
   */
  private View viewBackImg;

  private View viewShareImg;

  private View viewUserImg;

  private View viewAttentionTv;

  private View viewLikeLl;

  private View viewStoreLl;

  private View viewTalktv;

  private View viewImgadd;

  private View viewImgvoice;

  private View viewImgemoj;

  private View viewMaskbackImg;

  private View viewMaskrefreshTv;

  @UiThread
  public TopicDetailsActivity_ViewBinding(final TopicDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Field name and id differ here: label_recy is read from R.id.recyclerview_label. The
    // description string names the field, so a failure message mentions label_recy rather than the
    // id.
    target.label_recy = Utils.findRequiredViewAsType(source, R.id.recyclerview_label, "field 'label_recy'", RecyclerView.class);
    target.listview_related = Utils.findRequiredViewAsType(source, R.id.listview_related, "field 'listview_related'", ListView.class);
    // findRequiredViewAsType looks up and casts in one call. It throws IllegalStateException
    // carrying the description if the id is absent or the view is not a PullToRefreshScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    // Clickable views are found once with findRequiredView, then castView checks the type for the
    // field. The uncast view is the one that gets the listener and is saved in viewBackImg.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // Registered on the exact object saved in viewBackImg, which is what lets unbind find and
    // remove this listener later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    viewShareImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // user_img is clickable, but user_tv, level_tv and sex_img, bound just below, get no listener.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    viewUserImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // like_img and store_img have no listener of their own; only like_ll and store_ll, bound
    // further down, are clickable.
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    target.store_img = Utils.findRequiredViewAsType(source, R.id.store_img, "field 'store_img'", ImageView.class);
    target.title_img = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'title_img'", ImageView.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", TextView.class);
    target.level_tv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'level_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.stoma_type = Utils.findRequiredViewAsType(source, R.id.stoma_type, "field 'stoma_type'", TextView.class);
    target.stomatype_tv = Utils.findRequiredViewAsType(source, R.id.stomatype_tv, "field 'stomatype_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.heat_tv = Utils.findRequiredViewAsType(source, R.id.heat_tv, "field 'heat_tv'", TextView.class);
    target.praise_tv = Utils.findRequiredViewAsType(source, R.id.praise_tv, "field 'praise_tv'", TextView.class);
    target.commentNum_tv = Utils.findRequiredViewAsType(source, R.id.commentNum_tv, "field 'commentNum_tv'", TextView.class);
    target.stick_tv = Utils.findRequiredViewAsType(source, R.id.stick_tv, "field 'stick_tv'", TextView.class);
    target.essence_tv = Utils.findRequiredViewAsType(source, R.id.essence_tv, "field 'essence_tv'", TextView.class);
    // location_ll and location_tv are bound for display only; neither receives a listener.
    target.location_ll = Utils.findRequiredViewAsType(source, R.id.location_ll, "field 'location_ll'", LinearLayout.class);
    target.location_tv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'location_tv'", TextView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    // Among the text fields bound so far, attention_tv is the only one wired to onClick.
    view = Utils.findRequiredView(source, R.id.attention_tv, "field 'attention_tv' and method 'onClick'");
    target.attention_tv = Utils.castView(view, R.id.attention_tv, "field 'attention_tv'", TextView.class);
    viewAttentionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.nym_tv = Utils.findRequiredViewAsType(source, R.id.nym_tv, "field 'nym_tv'", TextView.class);
    // The like and store containers are wired separately, each with its own viewX field, so
    // onClick receives the container view, not the inner image.
    view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
    target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
    viewLikeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_ll, "field 'store_ll' and method 'onClick'");
    target.store_ll = Utils.castView(view, R.id.store_ll, "field 'store_ll'", LinearLayout.class);
    viewStoreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.relate_ll = Utils.findRequiredViewAsType(source, R.id.relate_ll, "field 'relate_ll'", LinearLayout.class);
    target.stoma_ll = Utils.findRequiredViewAsType(source, R.id.stoma_ll, "field 'stoma_ll'", LinearLayout.class);
    // The field is assigned a RelativeLayout, so the activity's nodata_ll must be declared as
    // RelativeLayout or a supertype for this to compile.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    // Three separate RecyclerViews come next (recy_include, recyimg, recy_comment), each needing
    // its own id in the layout.
    target.recy_include = Utils.findRequiredViewAsType(source, R.id.recy_include, "field 'recy_include'", RecyclerView.class);
    target.recyimg = Utils.findRequiredViewAsType(source, R.id.recyimg, "field 'recyimg'", RecyclerView.class);
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    // talktv, imgadd, imgvoice and imgemoj each get their own debounced listener, all routed to
    // the shared onClick.
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    viewTalktv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgadd, "field 'imgadd' and method 'onClick'");
    target.imgadd = Utils.castView(view, R.id.imgadd, "field 'imgadd'", ImageView.class);
    viewImgadd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgvoice, "field 'imgvoice' and method 'onClick'");
    target.imgvoice = Utils.castView(view, R.id.imgvoice, "field 'imgvoice'", ImageView.class);
    viewImgvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgemoj, "field 'imgemoj' and method 'onClick'");
    target.imgemoj = Utils.castView(view, R.id.imgemoj, "field 'imgemoj'", ImageView.class);
    viewImgemoj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Of the mask views, only maskback_img and maskrefresh_tv get listeners. maskdelete_img,
    // maskshow_tv, progress_v and mask_re are bound without one.
    view = Utils.findRequiredView(source, R.id.maskback_img, "field 'maskback_img' and method 'onClick'");
    target.maskback_img = Utils.castView(view, R.id.maskback_img, "field 'maskback_img'", ImageView.class);
    viewMaskbackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.maskdelete_img = Utils.findRequiredViewAsType(source, R.id.maskdelete_img, "field 'maskdelete_img'", ImageView.class);
    // Cast to AVLoadingIndicatorView, so the view under progress_v must be that class or a
    // subclass; voice_progress_v below has the same requirement.
    target.progress_v = Utils.findRequiredViewAsType(source, R.id.progress_v, "field 'progress_v'", AVLoadingIndicatorView.class);
    target.maskshow_tv = Utils.findRequiredViewAsType(source, R.id.maskshow_tv, "field 'maskshow_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.maskrefresh_tv, "field 'maskrefresh_tv' and method 'onClick'");
    target.maskrefresh_tv = Utils.castView(view, R.id.maskrefresh_tv, "field 'maskrefresh_tv'", TextView.class);
    viewMaskrefreshTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // mask_re and voice_progress_re close the constructor; if either id is missing, every earlier
    // field is already set on target and stays so.
    target.mask_re = Utils.findRequiredViewAsType(source, R.id.mask_re, "field 'mask_re'", RelativeLayout.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the nulling below, while the field is
    // cleared first so a repeated call trips the check above.
    this.target = null;

    // Nulls each of the forty-eight fields set in the constructor; any field added to the
    // constructor needs a matching line here.
    target.label_recy = null;
    target.listview_related = null;
    target.scrollView = null;
    target.back_img = null;
    target.share_img = null;
    target.user_img = null;
    target.like_img = null;
    target.store_img = null;
    target.title_img = null;
    target.sex_img = null;
    target.user_tv = null;
    target.level_tv = null;
    target.type_tv = null;
    target.stoma_type = null;
    target.stomatype_tv = null;
    target.title_tv = null;
    target.content_tv = null;
    target.time_tv = null;
    target.heat_tv = null;
    target.praise_tv = null;
    target.commentNum_tv = null;
    target.stick_tv = null;
    target.essence_tv = null;
    target.location_ll = null;
    target.location_tv = null;
    target.title_name = null;
    target.attention_tv = null;
    target.nym_tv = null;
    target.like_ll = null;
    target.store_ll = null;
    target.relate_ll = null;
    target.stoma_ll = null;
    target.nodata_ll = null;
    target.recy_include = null;
    target.recyimg = null;
    target.recy_comment = null;
    target.talktv = null;
    target.imgadd = null;
    target.imgvoice = null;
    target.imgemoj = null;
    target.maskback_img = null;
    target.maskdelete_img = null;
    target.progress_v = null;
    target.maskshow_tv = null;
    target.maskrefresh_tv = null;
    target.mask_re = null;
    target.voice_progress_re = null;
    target.voice_progress_v = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold
    // target, so a view left with one would keep the activity reachable.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewShareImg.setOnClickListener(null);
    viewShareImg = null;
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewAttentionTv.setOnClickListener(null);
    viewAttentionTv = null;
    viewLikeLl.setOnClickListener(null);
    viewLikeLl = null;
    viewStoreLl.setOnClickListener(null);
    viewStoreLl = null;
    viewTalktv.setOnClickListener(null);
    viewTalktv = null;
    viewImgadd.setOnClickListener(null);
    viewImgadd = null;
    viewImgvoice.setOnClickListener(null);
    viewImgvoice = null;
    viewImgemoj.setOnClickListener(null);
    viewImgemoj = null;
    viewMaskbackImg.setOnClickListener(null);
    viewMaskbackImg = null;
    viewMaskrefreshTv.setOnClickListener(null);
    viewMaskrefreshTv = null;
  }
}
