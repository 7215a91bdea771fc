/*
 * Connects RankingActivity to its layout. The constructor finds every required view by id in
 * source and assigns it to the target's field of the same name. Seven of these views also get a
 * debouncing click listener that calls target.onClick. The three ranked entries are bound as
 * parallel groups, each with a layout, an image, a comment image, a sex image, a name and a
 * comment count. unbind clears all those fields and detaches the seven listeners, and it can
 * succeed only once.
 */
package com.example.administrator.weihu.view.activity.bbs;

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

public class RankingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, so the null check there rejects repeated calls.
   */
  private RankingActivity target;

  /**
   * The seven saved View fields keep the clickable views apart from the target's fields, so unbind
   * can detach the listeners after it has cleared the target.
   */
  private View backImgView;

  private View selectLlView;

  private View heatTvView;

  private View zanTvView;

  private View rankOneImgView;

  private View rankThreeImgView;

  private View rankTwoImgView;

  /**
   * Runs on the UI thread. Each lookup throws when its id is absent or the view has another class,
   * and the quoted string names the field. The layout must therefore hold every id below,
   * including the pull-to-refresh scroll view.
   */
  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once as a plain View, cast for the field, then saved and given a
    // listener. The local variable view is reused for each of them.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // All seven listeners forward to one onClick, so that method must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_ll, "field 'select_ll' and method 'onClick'");
    target.select_ll = Utils.castView(view, R.id.select_ll, "field 'select_ll'", LinearLayout.class);
    selectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click method are found and cast in one step, and get no saved reference.
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    target.select_tv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'select_tv'", TextView.class);
    // heat_tv and zan_tv are both clickable text views that share the same onClick entry point.
    view = Utils.findRequiredView(source, R.id.heat_tv, "field 'heat_tv' and method 'onClick'");
    target.heat_tv = Utils.castView(view, R.id.heat_tv, "field 'heat_tv'", TextView.class);
    heatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zan_tv, "field 'zan_tv' and method 'onClick'");
    target.zan_tv = Utils.castView(view, R.id.zan_tv, "field 'zan_tv'", TextView.class);
    zanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rank_one, rank_two and rank_three fields form three parallel groups. Each view is
    // matched by its id, so the order of these lines has no effect on which field gets which view.
    target.rank_one_re = Utils.findRequiredViewAsType(source, R.id.rank_one_re, "field 'rank_one_re'", RelativeLayout.class);
    target.rank_two_re = Utils.findRequiredViewAsType(source, R.id.rank_two_re, "field 'rank_two_re'", RelativeLayout.class);
    target.rank_three_re = Utils.findRequiredViewAsType(source, R.id.rank_three_re, "field 'rank_three_re'", RelativeLayout.class);
    // The images are bound in the order one, two, three while their saved fields are declared one,
    // three, two. This has no effect, because each field is paired with its own id.
    view = Utils.findRequiredView(source, R.id.rank_one_img, "field 'rank_one_img' and method 'onClick'");
    target.rank_one_img = Utils.castView(view, R.id.rank_one_img, "field 'rank_one_img'", ImageView.class);
    rankOneImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_two_img, "field 'rank_two_img' and method 'onClick'");
    target.rank_two_img = Utils.castView(view, R.id.rank_two_img, "field 'rank_two_img'", ImageView.class);
    rankTwoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_three_img, "field 'rank_three_img' and method 'onClick'");
    target.rank_three_img = Utils.castView(view, R.id.rank_three_img, "field 'rank_three_img'", ImageView.class);
    rankThreeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rank_one_comment = Utils.findRequiredViewAsType(source, R.id.rank_one_comment, "field 'rank_one_comment'", ImageView.class);
    target.rank_two_comment = Utils.findRequiredViewAsType(source, R.id.rank_two_comment, "field 'rank_two_comment'", ImageView.class);
    target.rank_three_comment = Utils.findRequiredViewAsType(source, R.id.rank_three_comment, "field 'rank_three_comment'", ImageView.class);
    target.rank_one_sex_img = Utils.findRequiredViewAsType(source, R.id.rank_one_sex_img, "field 'rank_one_sex_img'", ImageView.class);
    target.rank_two_sex_img = Utils.findRequiredViewAsType(source, R.id.rank_two_sex_img, "field 'rank_two_sex_img'", ImageView.class);
    target.rank_three_sex_img = Utils.findRequiredViewAsType(source, R.id.rank_three_sex_img, "field 'rank_three_sex_img'", ImageView.class);
    target.rank_one_name = Utils.findRequiredViewAsType(source, R.id.rank_one_name, "field 'rank_one_name'", TextView.class);
    target.rank_two_name = Utils.findRequiredViewAsType(source, R.id.rank_two_name, "field 'rank_two_name'", TextView.class);
    target.rank_three_name = Utils.findRequiredViewAsType(source, R.id.rank_three_name, "field 'rank_three_name'", TextView.class);
    target.rank_one_comment_num = Utils.findRequiredViewAsType(source, R.id.rank_one_comment_num, "field 'rank_one_comment_num'", TextView.class);
    target.rank_two_comment_num = Utils.findRequiredViewAsType(source, R.id.rank_two_comment_num, "field 'rank_two_comment_num'", TextView.class);
    target.rank_three_comment_num = Utils.findRequiredViewAsType(source, R.id.rank_three_comment_num, "field 'rank_three_comment_num'", TextView.class);
    // recy and scrollView are both required, so a layout without either of them makes construction
    // fail.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    // Throws IllegalStateException on a second call, because target was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to the views, so they are no longer
    // reached through the activity after unbinding.
    target.back_img = null;
    target.select_ll = null;
    target.top_ll = null;
    target.nodata_ll = null;
    target.select_tv = null;
    target.heat_tv = null;
    target.zan_tv = null;
    target.rank_one_re = null;
    target.rank_two_re = null;
    target.rank_three_re = null;
    target.rank_one_img = null;
    target.rank_two_img = null;
    target.rank_three_img = null;
    target.rank_one_comment = null;
    target.rank_two_comment = null;
    target.rank_three_comment = null;
    target.rank_one_sex_img = null;
    target.rank_two_sex_img = null;
    target.rank_three_sex_img = null;
    target.rank_one_name = null;
    target.rank_two_name = null;
    target.rank_three_name = null;
    target.rank_one_comment_num = null;
    target.rank_two_comment_num = null;
    target.rank_three_comment_num = null;
    target.recy = null;
    target.scrollView = null;

    // Listener removal goes through the saved views, because the target's fields are already null
    // at this point.
    backImgView.setOnClickListener(null);
    backImgView = null;
    selectLlView.setOnClickListener(null);
    selectLlView = null;
    heatTvView.setOnClickListener(null);
    heatTvView = null;
    zanTvView.setOnClickListener(null);
    zanTvView = null;
    rankOneImgView.setOnClickListener(null);
    rankOneImgView = null;
    rankTwoImgView.setOnClickListener(null);
    rankTwoImgView = null;
    rankThreeImgView.setOnClickListener(null);
    rankThreeImgView = null;
  }
}
