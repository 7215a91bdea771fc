/*
 * Binds the views of an ExpertPersonalHomePageActivity layout to the activity's fields and sends
 * clicks on eight of them to the activity's single onClick method. The constructor resolves each
 * id under source and casts it to the field's type. Views that also get a listener are remembered
 * in private fields. unbind reverses both steps and may run only once. After that call, every view
 * field on the activity is null.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class ExpertPersonalHomePageActivity_ViewBinding implements Unbinder {
  private ExpertPersonalHomePageActivity target;

  /**
   * These eight fields keep the clickable views so unbind can clear their listeners. The
   * constructor assigns each one before it attaches the listener, or throws first.
   */
  private View viewBackImg;

  private View viewAttentionTv;

  private View viewPrivateTv;

  private View viewUnfoldLl;

  private View viewWritenoteLl;

  private View viewPointLl;

  private View viewReplyLl;

  private View viewAnswerLl;

  @UiThread
  public ExpertPersonalHomePageActivity_ViewBinding(final ExpertPersonalHomePageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the description if the id is absent, so a
    // layout without any of these ids stops construction partway. The untyped view is cast and
    // stored in two places: the activity field and the private field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same target.onClick, so the activity must branch on the
        // clicked view to know which control it was. DebouncingOnClickListener drops a click that
        // arrives before its re-enable step runs, so a quick double tap on the same control
        // reaches onClick only once.
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // need no listener and so need no separate View reference.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.unfold_img = Utils.findRequiredViewAsType(source, R.id.unfold_img, "field 'unfold_img'", ImageView.class);
    target.point_img = Utils.findRequiredViewAsType(source, R.id.point_img, "field 'point_img'", ImageView.class);
    target.answer_img = Utils.findRequiredViewAsType(source, R.id.answer_img, "field 'answer_img'", ImageView.class);
    target.reply_img = Utils.findRequiredViewAsType(source, R.id.reply_img, "field 'reply_img'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.stomatype_tv = Utils.findRequiredViewAsType(source, R.id.stomatype_tv, "field 'stomatype_tv'", TextView.class);
    target.hospital_tv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospital_tv'", TextView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", TextView.class);
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.note_tv = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'note_tv'", TextView.class);
    target.answer_tv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answer_tv'", TextView.class);
    target.fans_tv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fans_tv'", TextView.class);
    target.viewpoint_num = Utils.findRequiredViewAsType(source, R.id.viewpoint_num, "field 'viewpoint_num'", TextView.class);
    target.reply_num = Utils.findRequiredViewAsType(source, R.id.reply_num, "field 'reply_num'", TextView.class);
    // attention_tv and private_tv are text views that take clicks, like the layout containers
    // below. Where a view is bound in this sequence does not affect the result, because each
    // lookup is independent.
    view = Utils.findRequiredView(source, R.id.attention_tv, "field 'attention_tv' and method 'onClick'");
    target.attention_tv = Utils.castView(view, R.id.attention_tv, "field 'attention_tv'", TextView.class);
    viewAttentionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.private_tv, "field 'private_tv' and method 'onClick'");
    target.private_tv = Utils.castView(view, R.id.private_tv, "field 'private_tv'", TextView.class);
    viewPrivateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unfold_ll, "field 'unfold_ll' and method 'onClick'");
    target.unfold_ll = Utils.castView(view, R.id.unfold_ll, "field 'unfold_ll'", LinearLayout.class);
    viewUnfoldLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.writenote_ll, "field 'writenote_ll' and method 'onClick'");
    target.writenote_ll = Utils.castView(view, R.id.writenote_ll, "field 'writenote_ll'", LinearLayout.class);
    viewWritenoteLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.point_ll, "field 'point_ll' and method 'onClick'");
    target.point_ll = Utils.castView(view, R.id.point_ll, "field 'point_ll'", LinearLayout.class);
    viewPointLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_ll, "field 'reply_ll' and method 'onClick'");
    target.reply_ll = Utils.castView(view, R.id.reply_ll, "field 'reply_ll'", LinearLayout.class);
    viewReplyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_ll, "field 'answer_ll' and method 'onClick'");
    target.answer_ll = Utils.castView(view, R.id.answer_ll, "field 'answer_ll'", LinearLayout.class);
    viewAnswerLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The class passed in must match the real view in the layout, or the cast fails. For example,
    // listview here must be a plain ListView and scrollView a PullToRefreshScrollView.
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    target.attention_ll = Utils.findRequiredViewAsType(source, R.id.attention_ll, "field 'attention_ll'", LinearLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.answer_lv = Utils.findRequiredViewAsType(source, R.id.answer_lv, "field 'answer_lv'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertPersonalHomePageActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated unbind throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 33 fields the constructor assigns is nulled here. A new binding therefore needs
    // a matching line in both places, or the activity keeps a view after unbind.
    target.back_img = null;
    target.user_img = null;
    target.unfold_img = null;
    target.point_img = null;
    target.answer_img = null;
    target.reply_img = null;
    target.name_tv = null;
    target.type_tv = null;
    target.stomatype_tv = null;
    target.hospital_tv = null;
    target.intro_tv = null;
    target.address_tv = null;
    target.phone_tv = null;
    target.note_tv = null;
    target.answer_tv = null;
    target.fans_tv = null;
    target.viewpoint_num = null;
    target.reply_num = null;
    target.attention_tv = null;
    target.title_name = null;
    target.private_tv = null;
    target.unfold_ll = null;
    target.writenote_ll = null;
    target.point_ll = null;
    target.reply_ll = null;
    target.answer_ll = null;
    target.nodata_ll = null;
    target.top_ll = null;
    target.attention_ll = null;
    target.gridview = null;
    target.listview = null;
    target.answer_lv = null;
    target.scrollView = null;

    // The eight remembered views are used without a null check. That holds because a constructor
    // that returns has set all of them. Clearing their listeners releases the activity captured by
    // each anonymous listener.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewAttentionTv.setOnClickListener(null);
    viewAttentionTv = null;
    viewPrivateTv.setOnClickListener(null);
    viewPrivateTv = null;
    viewUnfoldLl.setOnClickListener(null);
    viewUnfoldLl = null;
    viewWritenoteLl.setOnClickListener(null);
    viewWritenoteLl = null;
    viewPointLl.setOnClickListener(null);
    viewPointLl = null;
    viewReplyLl.setOnClickListener(null);
    viewReplyLl = null;
    viewAnswerLl.setOnClickListener(null);
    viewAnswerLl = null;
  }
}
