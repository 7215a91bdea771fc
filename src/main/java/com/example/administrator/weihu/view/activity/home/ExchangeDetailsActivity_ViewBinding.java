/*
 * Connects ExchangeDetailsActivity's 27 view fields to the inflated layout. Clicks from six of
 * them (back_img, share_img, service_ll, details_tv, notice_tv, exchange_tv) go to the single
 * target.onClick(View), which must tell them apart by view id. Each clickable view is also kept in
 * a private field so unbind() can detach its listener. unbind() then nulls every bound field and
 * may run only once.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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

public class ExchangeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already cleared.
   */
  private ExchangeDetailsActivity target;

  /**
   * Each of these six holds the view its click listener was set on, because unbind() nulls the
   * activity fields first and could not reach the views through them afterwards.
   */
  private View backImgView;

  private View shareImgView;

  private View serviceLlView;

  private View detailsTvView;

  private View exchangeTvView;

  private View noticeTvView;

  @UiThread
  public ExchangeDetailsActivity_ViewBinding(final ExchangeDetailsActivity target, View source) {
    this.target = target;

    // view is reused for every clickable lookup. Each view is cast into the activity field,
    // remembered in its holder, then given a listener, in that order.
    View view;
    // findRequiredView throws when the id is missing under source, so the layout must contain
    // every id looked up here. The description string is the text used in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops a click that comes too soon after the previous one; for
    // example, a fast double tap on back or exchange reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one step by findRequiredViewAsType and
    // need no holder field.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.notice_re = Utils.findRequiredViewAsType(source, R.id.notice_re, "field 'notice_re'", RelativeLayout.class);
    target.re_vp = Utils.findRequiredViewAsType(source, R.id.re_vp, "field 're_vp'", RelativeLayout.class);
    target.lv_re = Utils.findRequiredViewAsType(source, R.id.lv_re, "field 'lv_re'", RelativeLayout.class);
    target.countdown_re = Utils.findRequiredViewAsType(source, R.id.countdown_re, "field 'countdown_re'", RelativeLayout.class);
    // The view at this id must be the pull-to-refresh wrapper type; a plain ScrollView there fails
    // the cast.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.count_down_ll = Utils.findRequiredViewAsType(source, R.id.count_down_ll, "field 'count_down_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.service_ll, "field 'service_ll' and method 'onClick'");
    target.service_ll = Utils.castView(view, R.id.service_ll, "field 'service_ll'", LinearLayout.class);
    serviceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.current_num = Utils.findRequiredViewAsType(source, R.id.current_num, "field 'current_num'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    // details_tv, notice_tv and exchange_tv are both displayed text and click targets, so each is
    // bound to a field and also routed to onClick.
    view = Utils.findRequiredView(source, R.id.details_tv, "field 'details_tv' and method 'onClick'");
    target.details_tv = Utils.castView(view, R.id.details_tv, "field 'details_tv'", TextView.class);
    detailsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_tv, "field 'notice_tv' and method 'onClick'");
    target.notice_tv = Utils.castView(view, R.id.notice_tv, "field 'notice_tv'", TextView.class);
    noticeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_tv, "field 'exchange_tv' and method 'onClick'");
    target.exchange_tv = Utils.castView(view, R.id.exchange_tv, "field 'exchange_tv'", TextView.class);
    exchangeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shipment_content = Utils.findRequiredViewAsType(source, R.id.shipment_content, "field 'shipment_content'", TextView.class);
    target.refund_content = Utils.findRequiredViewAsType(source, R.id.refund_content, "field 'refund_content'", TextView.class);
    target.consultation_content = Utils.findRequiredViewAsType(source, R.id.consultation_content, "field 'consultation_content'", TextView.class);
    target.original_tv = Utils.findRequiredViewAsType(source, R.id.original_tv, "field 'original_tv'", TextView.class);
    target.exchange_num = Utils.findRequiredViewAsType(source, R.id.exchange_num, "field 'exchange_num'", TextView.class);
    target.hour_tv = Utils.findRequiredViewAsType(source, R.id.hour_tv, "field 'hour_tv'", TextView.class);
    target.minute_tv = Utils.findRequiredViewAsType(source, R.id.minute_tv, "field 'minute_tv'", TextView.class);
    target.second_tv = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'second_tv'", TextView.class);
    // titles comes from R.id.title, a different id from the title_tv bound earlier, so the layout
    // must contain both views.
    target.titles = Utils.findRequiredViewAsType(source, R.id.title, "field 'titles'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeDetailsActivity target = this.target;
    // A second call throws here instead of reaching the holder fields below, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared so the activity keeps no references to its
    // views after unbinding.
    target.back_img = null;
    target.share_img = null;
    target.vp = null;
    target.recy = null;
    target.notice_re = null;
    target.re_vp = null;
    target.lv_re = null;
    target.countdown_re = null;
    target.scrollView = null;
    target.count_down_ll = null;
    target.service_ll = null;
    target.current_num = null;
    target.title_tv = null;
    target.content_tv = null;
    target.integral_tv = null;
    target.details_tv = null;
    target.notice_tv = null;
    target.exchange_tv = null;
    target.shipment_content = null;
    target.refund_content = null;
    target.consultation_content = null;
    target.original_tv = null;
    target.exchange_num = null;
    target.hour_tv = null;
    target.minute_tv = null;
    target.second_tv = null;
    target.titles = null;

    // Listeners are removed through the holder fields, and each holder is then nulled. This
    // releases the anonymous listeners that reference target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    serviceLlView.setOnClickListener(null);
    serviceLlView = null;
    detailsTvView.setOnClickListener(null);
    detailsTvView = null;
    noticeTvView.setOnClickListener(null);
    noticeTvView = null;
    exchangeTvView.setOnClickListener(null);
    exchangeTvView = null;
  }
}
