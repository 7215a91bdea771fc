/*
 * Connects a MyFragment to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required view in source by resource id and stores it in the matching
 * field of the fragment. For seventeen of those views it also attaches a debounced click listener
 * that forwards to the fragment's single onClick(View). The binding keeps its own references to
 * those seventeen views so that unbind can later detach their listeners. unbind may succeed only
 * once after construction: it clears the fragment's view fields, removes every listener, and marks
 * the binding as spent by nulling target.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which treats null here as the sign that the
   * bindings were already cleared.
   */
  private MyFragment target;

  /**
   * Each of the seventeen View fields below holds one clickable view solely so unbind can remove
   * its listener. They are needed because unbind nulls the fragment's own fields first.
   */
  private View userImgView;

  private View userTvView;

  private View topicReView;

  private View attentionReView;

  private View fansReView;

  private View replyReView;

  private View learnknowledgeReView;

  private View myscoreReView;

  private View mymessageReView;

  private View personalReView;

  private View myadvisoryReView;

  private View mystoreReView;

  private View userfeedbackReView;

  private View systemsettingReView;

  private View invitecodeReView;

  private View myvideoReView;

  private View rewardsLlView;

  /**
   * Must run on the main thread because it attaches listeners to views. Lookups go through source,
   * not the fragment, so source must contain every id used here. The first missing id or wrong
   * view type throws, leaving the fragment partly bound with only the fields assigned up to that
   * point.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is first fetched as a plain View, then cast
    // into the fragment's typed field. The same untyped reference is also kept for listener
    // cleanup.
    View view;
    // Views without a listener are found and cast in one call. The quoted description only feeds
    // the exception message when the id is absent or the type differs.
    target.learnknowledge_img = Utils.findRequiredViewAsType(source, R.id.learnknowledge_img, "field 'learnknowledge_img'", ImageView.class);
    target.myintegral_img = Utils.findRequiredViewAsType(source, R.id.myintegral_img, "field 'myintegral_img'", ImageView.class);
    target.mystore_img = Utils.findRequiredViewAsType(source, R.id.mystore_img, "field 'mystore_img'", ImageView.class);
    target.userfeedback_img = Utils.findRequiredViewAsType(source, R.id.userfeedback_img, "field 'userfeedback_img'", ImageView.class);
    target.systemsetting_img = Utils.findRequiredViewAsType(source, R.id.systemsetting_img, "field 'systemsetting_img'", ImageView.class);
    // The description names both the field and onClick, so a lookup failure points at both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
    userImgView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click's re-enable is
    // still pending on the main thread. A fast double tap on this or any other debounced view
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same fragment method with the clicked view, so any
        // distinction between views has to be made inside onClick from v.
        target.onClick(v);
      }
    });
    target.location_img = Utils.findRequiredViewAsType(source, R.id.location_img, "field 'location_img'", ImageView.class);
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    target.topicnum_tv = Utils.findRequiredViewAsType(source, R.id.topicnum_tv, "field 'topicnum_tv'", TextView.class);
    target.attentionnum_tv = Utils.findRequiredViewAsType(source, R.id.attentionnum_tv, "field 'attentionnum_tv'", TextView.class);
    target.fansnum_tv = Utils.findRequiredViewAsType(source, R.id.fansnum_tv, "field 'fansnum_tv'", TextView.class);
    target.replynum_tv = Utils.findRequiredViewAsType(source, R.id.replynum_tv, "field 'replynum_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.myinfonum_tv = Utils.findRequiredViewAsType(source, R.id.myinfonum_tv, "field 'myinfonum_tv'", TextView.class);
    target.myadvisorynum_tv = Utils.findRequiredViewAsType(source, R.id.myadvisorynum_tv, "field 'myadvisorynum_tv'", TextView.class);
    // Same lookup, cast and forwarding steps as user_img, with the untyped reference kept in
    // userTvView.
    view = Utils.findRequiredView(source, R.id.user_tv, "field 'user_tv' and method 'onClick'");
    target.user_tv = Utils.castView(view, R.id.user_tv, "field 'user_tv'", TextView.class);
    userTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.level_tv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'level_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.stoma_type = Utils.findRequiredViewAsType(source, R.id.stoma_type, "field 'stoma_type'", TextView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.sys_dot = Utils.findRequiredViewAsType(source, R.id.sys_dot, "field 'sys_dot'", TextView.class);
    // The fourteen RelativeLayout rows from here through myvideo_re repeat the lookup, cast, keep
    // and listen steps. Each keeps its row in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.topic_re, "field 'topic_re' and method 'onClick'");
    target.topic_re = Utils.castView(view, R.id.topic_re, "field 'topic_re'", RelativeLayout.class);
    topicReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attention_re, "field 'attention_re' and method 'onClick'");
    target.attention_re = Utils.castView(view, R.id.attention_re, "field 'attention_re'", RelativeLayout.class);
    attentionReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_re, "field 'fans_re' and method 'onClick'");
    target.fans_re = Utils.castView(view, R.id.fans_re, "field 'fans_re'", RelativeLayout.class);
    fansReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_re, "field 'reply_re' and method 'onClick'");
    target.reply_re = Utils.castView(view, R.id.reply_re, "field 'reply_re'", RelativeLayout.class);
    replyReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.learnknowledge_re, "field 'learnknowledge_re' and method 'onClick'");
    target.learnknowledge_re = Utils.castView(view, R.id.learnknowledge_re, "field 'learnknowledge_re'", RelativeLayout.class);
    learnknowledgeReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myscore_re, "field 'myscore_re' and method 'onClick'");
    target.myscore_re = Utils.castView(view, R.id.myscore_re, "field 'myscore_re'", RelativeLayout.class);
    myscoreReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mymessage_re, "field 'mymessage_re' and method 'onClick'");
    target.mymessage_re = Utils.castView(view, R.id.mymessage_re, "field 'mymessage_re'", RelativeLayout.class);
    mymessageReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_re, "field 'personal_re' and method 'onClick'");
    target.personal_re = Utils.castView(view, R.id.personal_re, "field 'personal_re'", RelativeLayout.class);
    personalReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myadvisory_re, "field 'myadvisory_re' and method 'onClick'");
    target.myadvisory_re = Utils.castView(view, R.id.myadvisory_re, "field 'myadvisory_re'", RelativeLayout.class);
    myadvisoryReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mystore_re, "field 'mystore_re' and method 'onClick'");
    target.mystore_re = Utils.castView(view, R.id.mystore_re, "field 'mystore_re'", RelativeLayout.class);
    mystoreReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userfeedback_re, "field 'userfeedback_re' and method 'onClick'");
    target.userfeedback_re = Utils.castView(view, R.id.userfeedback_re, "field 'userfeedback_re'", RelativeLayout.class);
    userfeedbackReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemsetting_re, "field 'systemsetting_re' and method 'onClick'");
    target.systemsetting_re = Utils.castView(view, R.id.systemsetting_re, "field 'systemsetting_re'", RelativeLayout.class);
    systemsettingReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitecode_re, "field 'invitecode_re' and method 'onClick'");
    target.invitecode_re = Utils.castView(view, R.id.invitecode_re, "field 'invitecode_re'", RelativeLayout.class);
    invitecodeReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myvideo_re, "field 'myvideo_re' and method 'onClick'");
    target.myvideo_re = Utils.castView(view, R.id.myvideo_re, "field 'myvideo_re'", RelativeLayout.class);
    myvideoReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // id_ll gets no listener, so it has no counterpart field in this class and unbind only nulls
    // it on the fragment.
    target.id_ll = Utils.findRequiredViewAsType(source, R.id.id_ll, "field 'id_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rewards_ll, "field 'rewards_ll' and method 'onClick'");
    // Cast to LinearLayout, unlike the RelativeLayout rows, so the layout must declare rewards_ll
    // as a LinearLayout or a subclass of it.
    target.rewards_ll = Utils.castView(view, R.id.rewards_ll, "field 'rewards_ll'", LinearLayout.class);
    rewardsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored as a plain View with no type cast, so a view of any kind carrying this id is
    // accepted.
    target.integral_v = Utils.findRequiredView(source, R.id.integral_v, "field 'integral_v'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment once unbind returns.
    this.target = null;

    // Nulling these lets the views be collected even while the fragment object lives on. Any
    // fragment code that reads them afterwards sees null.
    target.learnknowledge_img = null;
    target.myintegral_img = null;
    target.mystore_img = null;
    target.userfeedback_img = null;
    target.systemsetting_img = null;
    target.user_img = null;
    target.location_img = null;
    target.sex_img = null;
    target.topicnum_tv = null;
    target.attentionnum_tv = null;
    target.fansnum_tv = null;
    target.replynum_tv = null;
    target.integral_tv = null;
    target.myinfonum_tv = null;
    target.myadvisorynum_tv = null;
    target.user_tv = null;
    target.level_tv = null;
    target.type_tv = null;
    target.stoma_type = null;
    target.city_tv = null;
    target.sys_dot = null;
    target.topic_re = null;
    target.attention_re = null;
    target.fans_re = null;
    target.reply_re = null;
    target.learnknowledge_re = null;
    target.myscore_re = null;
    target.mymessage_re = null;
    target.personal_re = null;
    target.myadvisory_re = null;
    target.mystore_re = null;
    target.userfeedback_re = null;
    target.systemsetting_re = null;
    target.invitecode_re = null;
    target.myvideo_re = null;
    target.id_ll = null;
    target.rewards_ll = null;
    target.integral_v = null;

    // Listeners are detached through the binding's saved references because the fragment fields
    // were just nulled. Removing the listener drops the anonymous class that captured target, and
    // nulling the field drops the binding's hold on the view.
    userImgView.setOnClickListener(null);
    userImgView = null;
    userTvView.setOnClickListener(null);
    userTvView = null;
    topicReView.setOnClickListener(null);
    topicReView = null;
    attentionReView.setOnClickListener(null);
    attentionReView = null;
    fansReView.setOnClickListener(null);
    fansReView = null;
    replyReView.setOnClickListener(null);
    replyReView = null;
    learnknowledgeReView.setOnClickListener(null);
    learnknowledgeReView = null;
    myscoreReView.setOnClickListener(null);
    myscoreReView = null;
    mymessageReView.setOnClickListener(null);
    mymessageReView = null;
    personalReView.setOnClickListener(null);
    personalReView = null;
    myadvisoryReView.setOnClickListener(null);
    myadvisoryReView = null;
    mystoreReView.setOnClickListener(null);
    mystoreReView = null;
    userfeedbackReView.setOnClickListener(null);
    userfeedbackReView = null;
    systemsettingReView.setOnClickListener(null);
    systemsettingReView = null;
    invitecodeReView.setOnClickListener(null);
    invitecodeReView = null;
    myvideoReView.setOnClickListener(null);
    myvideoReView = null;
    // This is the last of the seventeen; after it the binding holds no view or fragment reference.
    rewardsLlView.setOnClickListener(null);
    rewardsLlView = null;
  }
}
