/*
 * Connects CommentDetailsActivity to its layout. The constructor fills 36 fields from source by
 * id, and eleven of those views also get a listener that forwards taps to the activity's single
 * onClick. Each clickable view is also kept in a private field of its own, because unbind nulls
 * the activity fields first and still needs the views to detach their listeners. After unbind the
 * activity holds no view references, and the views hold no listener that captures the activity.
 */
package com.example.administrator.weihu.view.activity.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.ResizableImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that unbind has already run.
   */
  private CommentDetailsActivity target;

  /**
   * Same view object as target.user_img; the other ten View fields below do the same for their
   * clickable views.
   */
  private View userImgView;

  private View voiceReView;

  private View contentImgView;

  private View commentTvView;

  private View likeImgView;

  private View commentImgView;

  private View imgaddView;

  private View imgemojView;

  private View imgvoiceView;

  private View talktvView;

  private View backImgView;

  /**
   * Every lookup is required: a missing id or wrong view type throws at once with the quoted
   * description. The activity therefore never runs with one of these fields left null.
   */
  @UiThread
  public CommentDetailsActivity_ViewBinding(final CommentDetailsActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable view: found untyped, cast into the activity
    // field, saved for unbind, then given its listener.
    View view;
    // Views without a listener use findRequiredViewAsType, which finds and casts in one call
    // because the untyped view is not needed afterwards.
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.title_img = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'title_img'", ImageView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    // The message names both the field and onClick, since this view serves both.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    userImgView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same target.onClick, which must branch on p0.getId() to
        // know which view was tapped.
        target.onClick(p0);
      }
    });
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", TextView.class);
    target.level_tv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'level_tv'", TextView.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.stoma_ll = Utils.findRequiredViewAsType(source, R.id.stoma_ll, "field 'stoma_ll'", LinearLayout.class);
    target.stoma_type = Utils.findRequiredViewAsType(source, R.id.stoma_type, "field 'stoma_type'", TextView.class);
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.stomatype_tv = Utils.findRequiredViewAsType(source, R.id.stomatype_tv, "field 'stomatype_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    target.location_ll = Utils.findRequiredViewAsType(source, R.id.location_ll, "field 'location_ll'", LinearLayout.class);
    target.location_tv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'location_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_re, "field 'voice_re' and method 'onClick'");
    target.voice_re = Utils.castView(view, R.id.voice_re, "field 'voice_re'", RelativeLayout.class);
    voiceReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field and id differ here: voice_view is looked up under id_recoder_anim, so renaming that id
    // in the layout means changing this line.
    target.voice_view = Utils.findRequiredView(source, R.id.id_recoder_anim, "field 'voice_view'");
    target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_img, "field 'content_img' and method 'onClick'");
    // castView to ResizableImageView throws unless the layout element is that class or a subclass
    // of it.
    target.content_img = Utils.castView(view, R.id.content_img, "field 'content_img'", ResizableImageView.class);
    contentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    // comment_tv is clickable like the image views, so onClick receives comment_tv and comment_img
    // as two separate ids.
    view = Utils.findRequiredView(source, R.id.comment_tv, "field 'comment_tv' and method 'onClick'");
    target.comment_tv = Utils.castView(view, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    commentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // like_tv beside it is bound for display only; of the two, only like_img gets a listener.
    target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_img, "field 'like_img' and method 'onClick'");
    target.like_img = Utils.castView(view, R.id.like_img, "field 'like_img'", ImageView.class);
    likeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'comment_img' and method 'onClick'");
    target.comment_img = Utils.castView(view, R.id.comment_img, "field 'comment_img'", ImageView.class);
    commentImgView = view;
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
    view = Utils.findRequiredView(source, R.id.imgvoice, "field 'imgvoice' and method 'onClick'");
    target.imgvoice = Utils.castView(view, R.id.imgvoice, "field 'imgvoice'", ImageView.class);
    imgvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // talktv is a TextView that takes taps the same way as the image views around it.
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    talktvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
    // back_img comes last among the clickables; each lookup is independent, so the order here has
    // no effect on which views are found.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // replyTotalnum and voice_progress_re are lookups only; 25 of the 36 fields have no listener.
    target.replyTotalnum = Utils.findRequiredViewAsType(source, R.id.replyTotalnum, "field 'replyTotalnum'", TextView.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets this.target be cleared before the work, so any repeated call
    // fails the check on the next line.
    CommentDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that touches these fields sees null.
    target.recy_comment = null;
    target.scrollView = null;
    target.nodata_ll = null;
    target.title_img = null;
    target.title_name = null;
    target.user_img = null;
    target.user_tv = null;
    target.level_tv = null;
    target.sex_img = null;
    target.stoma_ll = null;
    target.stoma_type = null;
    target.v1 = null;
    target.stomatype_tv = null;
    target.date_tv = null;
    target.type_tv = null;
    target.v2 = null;
    target.location_ll = null;
    target.location_tv = null;
    target.voice_re = null;
    target.voice_view = null;
    target.duration_tv = null;
    target.content_img = null;
    target.content_tv = null;
    target.time_tv = null;
    target.comment_tv = null;
    target.like_tv = null;
    target.like_img = null;
    target.comment_img = null;
    target.imgadd = null;
    target.imgemoj = null;
    target.imgvoice = null;
    target.talktv = null;
    target.voice_progress_v = null;
    target.back_img = null;
    target.replyTotalnum = null;
    target.voice_progress_re = null;

    // Listeners are removed through the saved fields because the activity's fields are already
    // null. Each removal drops the view's reference to a listener that captures target.
    userImgView.setOnClickListener(null);
    userImgView = null;
    voiceReView.setOnClickListener(null);
    voiceReView = null;
    contentImgView.setOnClickListener(null);
    contentImgView = null;
    commentTvView.setOnClickListener(null);
    commentTvView = null;
    likeImgView.setOnClickListener(null);
    likeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    imgaddView.setOnClickListener(null);
    imgaddView = null;
    imgemojView.setOnClickListener(null);
    imgemojView = null;
    imgvoiceView.setOnClickListener(null);
    imgvoiceView = null;
    talktvView.setOnClickListener(null);
    talktvView = null;
    backImgView.setOnClickListener(null);
    // After this the binding holds neither views nor target, and nothing here rebinds; a new
    // binding instance would be needed.
    backImgView = null;
  }
}
