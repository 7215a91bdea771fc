/*
 * Binds a PersonalHomepageActivity layout to twenty-nine activity fields. These include a
 * ListView, a pull-to-refresh scroll view, a RecyclerView, a CardView and several text and image
 * views, and five clickable views forward their clicks to the activity's onClick. The constructor
 * saves its own reference to each clickable view, so unbind can detach their listeners after it
 * has set the activity's fields to null. Binding lasts from construction until the first unbind,
 * and a second call throws.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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

public class PersonalHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, where null is the already-cleared marker checked on entry.
   */
  private PersonalHomepageActivity target;

  /**
   * Five saved clickable views, all set in the constructor and used without a null check in
   * unbind.
   */
  private View viewBackImg;

  private View viewDynamicTv;

  private View viewVideoTv;

  private View viewAttentionLl;

  private View viewPrivateLl;

  @UiThread
  public PersonalHomepageActivity_ViewBinding(final PersonalHomepageActivity target, View source) {
    this.target = target;

    View view;
    // The lookup order only decides which missing id is reported first; the fields do not depend
    // on one another.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // The enabled flag is shared by every DebouncingOnClickListener and turned back on by a posted
    // runnable. A tap on dynamic_tv and then video_tv before that runnable runs delivers only the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, so the activity must tell them apart by the id
        // of v.
        target.onClick(v);
      }
    });
    target.location_img = Utils.findRequiredViewAsType(source, R.id.location_img, "field 'location_img'", ImageView.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.fans_tv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fans_tv'", TextView.class);
    target.attention_tv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'attention_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.stoma_type = Utils.findRequiredViewAsType(source, R.id.stoma_type, "field 'stoma_type'", TextView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.topicnum_tv = Utils.findRequiredViewAsType(source, R.id.topicnum_tv, "field 'topicnum_tv'", TextView.class);
    target.readnum_tv = Utils.findRequiredViewAsType(source, R.id.readnum_tv, "field 'readnum_tv'", TextView.class);
    target.agreenum_tv = Utils.findRequiredViewAsType(source, R.id.agreenum_tv, "field 'agreenum_tv'", TextView.class);
    target.replynum_tv = Utils.findRequiredViewAsType(source, R.id.replynum_tv, "field 'replynum_tv'", TextView.class);
    target.attention_flag = Utils.findRequiredViewAsType(source, R.id.attention_flag, "field 'attention_flag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dynamic_tv, "field 'dynamic_tv' and method 'onClick'");
    target.dynamic_tv = Utils.castView(view, R.id.dynamic_tv, "field 'dynamic_tv'", TextView.class);
    viewDynamicTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv, "field 'video_tv' and method 'onClick'");
    target.video_tv = Utils.castView(view, R.id.video_tv, "field 'video_tv'", TextView.class);
    viewVideoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // cv must be a support-library CardView in the layout, or the cast throws.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.dynamic_re = Utils.findRequiredViewAsType(source, R.id.dynamic_re, "field 'dynamic_re'", RelativeLayout.class);
    target.video_re = Utils.findRequiredViewAsType(source, R.id.video_re, "field 'video_re'", RelativeLayout.class);
    target.info_ll = Utils.findRequiredViewAsType(source, R.id.info_ll, "field 'info_ll'", LinearLayout.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.videonodata_ll = Utils.findRequiredViewAsType(source, R.id.videonodata_ll, "field 'videonodata_ll'", RelativeLayout.class);
    // attention_ll and private_ll are clickable containers, so the raw view is kept for each
    // before the local variable is reused.
    view = Utils.findRequiredView(source, R.id.attention_ll, "field 'attention_ll' and method 'onClick'");
    target.attention_ll = Utils.castView(view, R.id.attention_ll, "field 'attention_ll'", LinearLayout.class);
    viewAttentionLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_ll, "field 'private_ll' and method 'onClick'");
    target.private_ll = Utils.castView(view, R.id.private_ll, "field 'private_ll'", LinearLayout.class);
    viewPrivateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // scrollView must be a PullToRefreshScrollView and recy_video a support RecyclerView, matching
    // the activity's field types.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.recy_video = Utils.findRequiredViewAsType(source, R.id.recy_video, "field 'recy_video'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomepageActivity target = this.target;
    // Prevents a second call from reaching the nulled view fields below, where it would throw a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets all twenty-nine activity fields to null, so the activity no longer reaches the old
    // layout.
    target.listview = null;
    target.user_img = null;
    target.back_img = null;
    target.location_img = null;
    target.sex_img = null;
    target.title_tv = null;
    target.name_tv = null;
    target.fans_tv = null;
    target.attention_tv = null;
    target.type_tv = null;
    target.stoma_type = null;
    target.city_tv = null;
    target.topicnum_tv = null;
    target.readnum_tv = null;
    target.agreenum_tv = null;
    target.replynum_tv = null;
    target.attention_flag = null;
    target.dynamic_tv = null;
    target.video_tv = null;
    target.cv = null;
    target.dynamic_re = null;
    target.video_re = null;
    target.info_ll = null;
    target.nodata_ll = null;
    target.videonodata_ll = null;
    target.attention_ll = null;
    target.private_ll = null;
    target.scrollView = null;
    target.recy_video = null;

    // These saved references outlive the nulling above and are the only way left to detach the
    // listeners, which capture the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewDynamicTv.setOnClickListener(null);
    viewDynamicTv = null;
    viewVideoTv.setOnClickListener(null);
    viewVideoTv = null;
    viewAttentionLl.setOnClickListener(null);
    viewAttentionLl = null;
    viewPrivateLl.setOnClickListener(null);
    viewPrivateLl = null;
  }
}
