/*
 * Connects a PrivateChatActivity to its layout. The constructor finds each view by id, casts it
 * and assigns it to the activity's field. The back, voice, add, emoji, text input and send views
 * also get debounced listeners that all go to the activity's single onClick(View). Those six views
 * are kept here as well, so unbind can detach their listeners after nulling the activity's fields.
 * unbind works once; a second call throws.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PrivateChatActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared by unbind, and that null is what makes a repeated unbind fail with
   * IllegalStateException.
   */
  private PrivateChatActivity target;

  private View viewBackImg;

  private View viewVoiceImg;

  private View viewAddImg;

  private View viewEmojImg;

  private View viewEditEt;

  private View viewSendTv;

  @UiThread
  public PrivateChatActivity_ViewBinding(PrivateChatActivity target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first, because the same instance feeds the typed field, the stored
    // view* field and the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // Clicks that repeat before the previous one is handled are dropped. The activity's onClick
    // must switch on view id, since every listener here calls it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // This field is typed as the pull-to-refresh list from the handmark library, and the cast
    // fails if the layout uses another class for this id.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.voice_img, "field 'voice_img' and method 'onClick'");
    target.voice_img = Utils.castView(view, R.id.voice_img, "field 'voice_img'", ImageView.class);
    viewVoiceImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    viewAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoj_img, "field 'emoj_img' and method 'onClick'");
    target.emoj_img = Utils.castView(view, R.id.emoj_img, "field 'emoj_img'", ImageView.class);
    viewEmojImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text input is clickable too, so a tap on it reaches onClick alongside its normal focus
    // handling.
    view = Utils.findRequiredView(source, R.id.edit_et, "field 'edit_et' and method 'onClick'");
    target.edit_et = Utils.castView(view, R.id.edit_et, "field 'edit_et'", EditText.class);
    viewEditEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id recorder_button feeds the field mAudioRecorderButton, and error messages use the
    // field name.
    target.mAudioRecorderButton = Utils.findRequiredViewAsType(source, R.id.recorder_button, "field 'mAudioRecorderButton'", AudioRecorderButton.class);
    // No cast is done, so edit_v is a plain View. It fails only when the id is absent.
    target.edit_v = Utils.findRequiredView(source, R.id.edit_v, "field 'edit_v'");
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'send_tv' and method 'onClick'");
    target.send_tv = Utils.castView(view, R.id.send_tv, "field 'send_tv'", TextView.class);
    viewSendTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emoji_re = Utils.findRequiredViewAsType(source, R.id.emoji_re, "field 'emoji_re'", RelativeLayout.class);
    target.function_re = Utils.findRequiredViewAsType(source, R.id.function_re, "field 'function_re'", RelativeLayout.class);
    target.emoji_vp = Utils.findRequiredViewAsType(source, R.id.emoji_vp, "field 'emoji_vp'", ViewPager.class);
    target.ll_dot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'll_dot'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.recy_include = Utils.findRequiredViewAsType(source, R.id.recy_include, "field 'recy_include'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for nulling, while this.target is cleared first
    // so that re-entry throws.
    PrivateChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.listview = null;
    target.voice_img = null;
    target.add_img = null;
    target.emoj_img = null;
    target.edit_et = null;
    target.mAudioRecorderButton = null;
    target.edit_v = null;
    target.send_tv = null;
    target.emoji_re = null;
    target.function_re = null;
    target.emoji_vp = null;
    target.ll_dot = null;
    target.ll = null;
    target.recy_include = null;

    // Listener removal goes through the stored views because the activity fields were nulled
    // above. Each listener holds the constructor's target, so detaching it stops clicks from
    // reaching that activity after unbind.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewVoiceImg.setOnClickListener(null);
    viewVoiceImg = null;
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
    viewEmojImg.setOnClickListener(null);
    viewEmojImg = null;
    viewEditEt.setOnClickListener(null);
    viewEditEt = null;
    viewSendTv.setOnClickListener(null);
    viewSendTv = null;
  }
}
