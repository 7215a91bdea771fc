/*
 * Looks up views in HomepageFragment's inflated layout by resource id and stores them in the
 * fragment's fields. Clicks on thirteen of those views are routed to the fragment's single onClick
 * method through debouncing listeners. The constructor does all the binding at once on the UI
 * thread. unbind later nulls every fragment field, detaches each listener and drops this object's
 * own references. The two calls pair up: unbind needs the constructor to have run, and it can run
 * only once.
 */
package com.example.administrator.weihu.view.activity.fragment;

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

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeat call.
   */
  private HomepageFragment target;

  /**
   * Each of these thirteen View fields keeps a view that was given a click listener. This lets
   * unbind remove the listener after the fragment's own field for that view is already null.
   */
  private View editorView;

  private View searchView;

  private View namepView;

  private View hotVideoLookMoreView;

  private View hotVideoFirstView;

  private View patientBbsView;

  private View superiorView;

  private View repositoryView;

  private View advisoryOnlineView;

  private View floatboxCancelView;

  private View floatboxImgView;

  private View userImgpView;

  private View userImgdView;

  /**
   * source is the root that is searched, and every id must resolve inside it. The method is marked
   * for the UI thread because it reads views and sets listeners on them.
   */
  @UiThread
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    // A reused scratch variable: each clickable view is first found untyped, then cast, stored and
    // given a listener.
    View view;
    // Field names and ids need not match: field re is bound to slider_re. Each string only labels
    // the field in the exception thrown when the id is missing or the view has the wrong type.
    target.re = Utils.findRequiredViewAsType(source, R.id.slider_re, "field 're'", RelativeLayout.class);
    target.doctorinfo_re = Utils.findRequiredViewAsType(source, R.id.doctorinfo_re, "field 'doctorinfo_re'", RelativeLayout.class);
    target.patientInfo_re = Utils.findRequiredViewAsType(source, R.id.patientInfo_re, "field 'patientInfo_re'", RelativeLayout.class);
    target.integral_re = Utils.findRequiredViewAsType(source, R.id.integral_re, "field 'integral_re'", RelativeLayout.class);
    target.floatbox_re = Utils.findRequiredViewAsType(source, R.id.floatbox_re, "field 'floatbox_re'", RelativeLayout.class);
    target.top_re = Utils.findRequiredViewAsType(source, R.id.top_re, "field 'top_re'", RelativeLayout.class);
    // The two-step lookup lets one found view serve both the typed field and the listener. The
    // label names the method too, so a failure reports both bindings.
    view = Utils.findRequiredView(source, R.id.editor_ll, "field 'editor_ll' and method 'onClick'");
    target.editor_ll = Utils.castView(view, R.id.editor_ll, "field 'editor_ll'", LinearLayout.class);
    editorView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled after the
    // previous one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener bound here calls the same onClick with the clicked view. That method must
        // therefore tell the thirteen sources apart, for example by view id.
        target.onClick(clickedView);
      }
    });
    target.mid_ll = Utils.findRequiredViewAsType(source, R.id.mid_ll, "field 'mid_ll'", LinearLayout.class);
    target.user_ll = Utils.findRequiredViewAsType(source, R.id.user_ll, "field 'user_ll'", LinearLayout.class);
    // The scroll view is a pull-to-refresh wrapper from the handmark library. It is bound as a
    // plain field, with no listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.recy_video = Utils.findRequiredViewAsType(source, R.id.recy_video, "field 'recy_video'", RecyclerView.class);
    target.recy_zone = Utils.findRequiredViewAsType(source, R.id.recy_zone, "field 'recy_zone'", RecyclerView.class);
    // Same pattern as editor_ll: the search text view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'search_tv' and method 'onClick'");
    target.search_tv = Utils.castView(view, R.id.search_tv, "field 'search_tv'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Plain fields like these get no listener and have no matching entry among the held View
    // fields.
    target.bylook_num = Utils.findRequiredViewAsType(source, R.id.bylook_num, "field 'bylook_num'", TextView.class);
    target.hasanswer_num = Utils.findRequiredViewAsType(source, R.id.hasanswer_num, "field 'hasanswer_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.namep_tv, "field 'namep_tv' and method 'onClick'");
    target.namep_tv = Utils.castView(view, R.id.namep_tv, "field 'namep_tv'", TextView.class);
    namepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.named_tv = Utils.findRequiredViewAsType(source, R.id.named_tv, "field 'named_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hot_video_look_more, "field 'hot_video_look_more' and method 'onClick'");
    target.hot_video_look_more = Utils.castView(view, R.id.hot_video_look_more, "field 'hot_video_look_more'", TextView.class);
    hotVideoLookMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.advisory = Utils.findRequiredViewAsType(source, R.id.advisory, "field 'advisory'", TextView.class);
    target.advisory_content = Utils.findRequiredViewAsType(source, R.id.advisory_content, "field 'advisory_content'", TextView.class);
    target.visitor_tv = Utils.findRequiredViewAsType(source, R.id.visitor_tv, "field 'visitor_tv'", TextView.class);
    target.video_first_img = Utils.findRequiredViewAsType(source, R.id.video_first_img, "field 'video_first_img'", ImageView.class);
    target.video_first_title = Utils.findRequiredViewAsType(source, R.id.video_first_title, "field 'video_first_title'", TextView.class);
    target.video_first_content = Utils.findRequiredViewAsType(source, R.id.video_first_content, "field 'video_first_content'", TextView.class);
    // The hot_video_first_re container is the clickable view. Its image and text children, bound
    // just above, are only fields.
    view = Utils.findRequiredView(source, R.id.hot_video_first_re, "field 'hot_video_first_re' and method 'onClick'");
    target.hot_video_first_re = Utils.castView(view, R.id.hot_video_first_re, "field 'hot_video_first_re'", RelativeLayout.class);
    hotVideoFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_bbs_re, "field 'patient_bbs_re' and method 'onClick'");
    target.patient_bbs_re = Utils.castView(view, R.id.patient_bbs_re, "field 'patient_bbs_re'", RelativeLayout.class);
    patientBbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.superior_re, "field 'superior_re' and method 'onClick'");
    target.superior_re = Utils.castView(view, R.id.superior_re, "field 'superior_re'", RelativeLayout.class);
    superiorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.repository_re, "field 'repository_re' and method 'onClick'");
    target.repository_re = Utils.castView(view, R.id.repository_re, "field 'repository_re'", RelativeLayout.class);
    repositoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.advisory_online_re, "field 'advisory_online_re' and method 'onClick'");
    target.advisory_online_re = Utils.castView(view, R.id.advisory_online_re, "field 'advisory_online_re'", RelativeLayout.class);
    advisoryOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Both floatbox views report to the same onClick but pass different views, so the handler can
    // see which one was tapped.
    view = Utils.findRequiredView(source, R.id.floatbox_cancel, "field 'floatbox_cancel' and method 'onClick'");
    target.floatbox_cancel = Utils.castView(view, R.id.floatbox_cancel, "field 'floatbox_cancel'", ImageView.class);
    floatboxCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatbox_img, "field 'floatbox_img' and method 'onClick'");
    target.floatbox_img = Utils.castView(view, R.id.floatbox_img, "field 'floatbox_img'", ImageView.class);
    floatboxImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // user_imgp and user_imgd are separate clickable images. Both are found as required, so the
    // layout must contain both.
    view = Utils.findRequiredView(source, R.id.user_imgp, "field 'user_imgp' and method 'onClick'");
    target.user_imgp = Utils.castView(view, R.id.user_imgp, "field 'user_imgp'", ImageView.class);
    userImgpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_imgd, "field 'user_imgd' and method 'onClick'");
    target.user_imgd = Utils.castView(view, R.id.user_imgd, "field 'user_imgd'", ImageView.class);
    userImgdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFragment target = this.target;
    // Throws on a second call. The target is read into a local before the field is cleared, so the
    // rest of the method still works on that copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment drop its view hierarchy. After this, using any of
    // them in the fragment throws NullPointerException.
    target.re = null;
    target.doctorinfo_re = null;
    target.patientInfo_re = null;
    target.integral_re = null;
    target.floatbox_re = null;
    target.top_re = null;
    target.editor_ll = null;
    target.mid_ll = null;
    target.user_ll = null;
    target.scrollView = null;
    target.recy_video = null;
    target.recy_zone = null;
    target.search_tv = null;
    target.bylook_num = null;
    target.hasanswer_num = null;
    target.namep_tv = null;
    target.named_tv = null;
    target.integral_tv = null;
    target.hot_video_look_more = null;
    target.advisory = null;
    target.advisory_content = null;
    target.visitor_tv = null;
    target.video_first_img = null;
    target.video_first_title = null;
    target.video_first_content = null;
    target.hot_video_first_re = null;
    target.patient_bbs_re = null;
    target.superior_re = null;
    target.repository_re = null;
    target.advisory_online_re = null;
    target.floatbox_cancel = null;
    target.floatbox_img = null;
    target.user_imgp = null;
    target.user_imgd = null;

    // Listeners are removed through the held views, because the fragment fields are already null.
    // Each listener captures the fragment, so removing it ends the views' reference to the
    // fragment.
    editorView.setOnClickListener(null);
    editorView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    namepView.setOnClickListener(null);
    namepView = null;
    hotVideoLookMoreView.setOnClickListener(null);
    hotVideoLookMoreView = null;
    hotVideoFirstView.setOnClickListener(null);
    hotVideoFirstView = null;
    patientBbsView.setOnClickListener(null);
    patientBbsView = null;
    superiorView.setOnClickListener(null);
    superiorView = null;
    repositoryView.setOnClickListener(null);
    repositoryView = null;
    advisoryOnlineView.setOnClickListener(null);
    advisoryOnlineView = null;
    floatboxCancelView.setOnClickListener(null);
    floatboxCancelView = null;
    floatboxImgView.setOnClickListener(null);
    floatboxImgView = null;
    userImgpView.setOnClickListener(null);
    userImgpView = null;
    userImgdView.setOnClickListener(null);
    // Once the last field is cleared, this binding holds no references, and any further unbind
    // call fails at the check at the top.
    userImgdView = null;
  }
}
