package com.example.administrator.weihu.view.activity.home;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wang.avi.AVLoadingIndicatorView;

public class WeihuWeeklyActivity_ViewBinding implements Unbinder {
  private WeihuWeeklyActivity target;

  private View backImgView;

  private View imgaddView;

  private View imgemojView;

  private View imgvoiceView;

  private View shareImgView;

  private View talktvView;

  private View tweetLlView;

  private View weeklyBeforeView;

  private View zanLlView;

  @UiThread
  public WeihuWeeklyActivity_ViewBinding(final WeihuWeeklyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    target.float_re = Utils.findRequiredViewAsType(source, R.id.float_re, "field 'float_re'", RelativeLayout.class);
    target.img_top = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", ImageView.class);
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
    target.input_re = Utils.findRequiredViewAsType(source, R.id.input_re, "field 'input_re'", RelativeLayout.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.recy_article = Utils.findRequiredViewAsType(source, R.id.recy_article, "field 'recy_article'", RecyclerView.class);
    target.recy_comment = Utils.findRequiredViewAsType(source, R.id.recy_comment, "field 'recy_comment'", RecyclerView.class);
    target.recy_experience = Utils.findRequiredViewAsType(source, R.id.recy_experience, "field 'recy_experience'", RecyclerView.class);
    target.recy_video = Utils.findRequiredViewAsType(source, R.id.recy_video, "field 'recy_video'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talktv, "field 'talktv' and method 'onClick'");
    target.talktv = Utils.castView(view, R.id.talktv, "field 'talktv'", TextView.class);
    talktvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tweet_img = Utils.findRequiredViewAsType(source, R.id.tweet_img, "field 'tweet_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tweet_ll, "field 'tweet_ll' and method 'onClick'");
    target.tweet_ll = Utils.castView(view, R.id.tweet_ll, "field 'tweet_ll'", LinearLayout.class);
    tweetLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tweet_num = Utils.findRequiredViewAsType(source, R.id.tweet_num, "field 'tweet_num'", TextView.class);
    target.voice_progress_re = Utils.findRequiredViewAsType(source, R.id.voice_progress_re, "field 'voice_progress_re'", RelativeLayout.class);
    target.voice_progress_v = Utils.findRequiredViewAsType(source, R.id.voice_progress_v, "field 'voice_progress_v'", AVLoadingIndicatorView.class);
    target.week_content = Utils.findRequiredViewAsType(source, R.id.week_content, "field 'week_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weekly_before, "field 'weekly_before' and method 'onClick'");
    target.weekly_before = Utils.castView(view, R.id.weekly_before, "field 'weekly_before'", TextView.class);
    weeklyBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weekly_num = Utils.findRequiredViewAsType(source, R.id.weekly_num, "field 'weekly_num'", TextView.class);
    target.weekly_title = Utils.findRequiredViewAsType(source, R.id.weekly_title, "field 'weekly_title'", TextView.class);
    target.zan_img = Utils.findRequiredViewAsType(source, R.id.zan_img, "field 'zan_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zan_ll, "field 'zan_ll' and method 'onClick'");
    target.zan_ll = Utils.castView(view, R.id.zan_ll, "field 'zan_ll'", LinearLayout.class);
    zanLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zan_num = Utils.findRequiredViewAsType(source, R.id.zan_num, "field 'zan_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeihuWeeklyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.comment_tv = null;
    target.float_re = null;
    target.img_top = null;
    target.imgadd = null;
    target.imgemoj = null;
    target.imgvoice = null;
    target.input_re = null;
    target.nodata_ll = null;
    target.recy_article = null;
    target.recy_comment = null;
    target.recy_experience = null;
    target.recy_video = null;
    target.scrollView = null;
    target.share_img = null;
    target.talktv = null;
    target.tweet_img = null;
    target.tweet_ll = null;
    target.tweet_num = null;
    target.voice_progress_re = null;
    target.voice_progress_v = null;
    target.week_content = null;
    target.weekly_before = null;
    target.weekly_num = null;
    target.weekly_title = null;
    target.zan_img = null;
    target.zan_ll = null;
    target.zan_num = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    imgaddView.setOnClickListener(null);
    imgaddView = null;
    imgemojView.setOnClickListener(null);
    imgemojView = null;
    imgvoiceView.setOnClickListener(null);
    imgvoiceView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    talktvView.setOnClickListener(null);
    talktvView = null;
    tweetLlView.setOnClickListener(null);
    tweetLlView = null;
    weeklyBeforeView.setOnClickListener(null);
    weeklyBeforeView = null;
    zanLlView.setOnClickListener(null);
    zanLlView = null;
  }
}
