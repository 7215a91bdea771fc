/*
 * Connects a ChatRoomsActivity instance to the views of its layout. The constructor looks up each
 * required id under the given source view, casts it to the type of the matching activity field and
 * stores it there. Ten of those views also get a debouncing click listener that forwards every
 * click to the activity's single onClick(View), which must therefore tell the views apart by id.
 * The clickable views are also kept in private fields of this class so that unbind() can detach
 * their listeners later. unbind() must follow the constructor and may run only once; a second call
 * throws IllegalStateException.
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

public class ChatRoomsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind() sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private ChatRoomsActivity target;

  /**
   * The clickable views are held here because unbind() nulls the activity's fields first and still
   * needs these references afterwards to remove the listeners.
   */
  private View backImgView;

  private View shareTvView;

  private View problemLlView;

  private View moveLlView;

  private View unreadMsgLlView;

  private View voiceImgView;

  private View addImgView;

  private View emojImgView;

  private View editEtView;

  private View sendTvView;

  /**
   * Binding must happen after the layout exists. Utils.findRequiredView and findRequiredViewAsType
   * throw if an id is missing under source or its view has another class, and the description
   * string names the field in that error.
   */
  @UiThread
  public ChatRoomsActivity_ViewBinding(final ChatRoomsActivity target, View source) {
    this.target = target;

    View view;
    // The description mentions both the field and onClick, so a missing back_img reports that both
    // the field and the click handler depend on it.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    // castView reuses the view found on the previous line instead of searching the tree a second
    // time.
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before its posted re-enable runs,
    // so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound listener calls this same method, so the activity has to branch on v.getId()
        // to know which view was tapped.
        target.onClick(v);
      }
    });
    target.titlebar_tv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebar_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'share_tv' and method 'onClick'");
    target.share_tv = Utils.castView(view, R.id.share_tv, "field 'share_tv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.online_main_tv = Utils.findRequiredViewAsType(source, R.id.online_main_tv, "field 'online_main_tv'", TextView.class);
    target.online_num = Utils.findRequiredViewAsType(source, R.id.online_num, "field 'online_num'", TextView.class);
    target.unread_num = Utils.findRequiredViewAsType(source, R.id.unread_num, "field 'unread_num'", TextView.class);
    target.unread_chat_num = Utils.findRequiredViewAsType(source, R.id.unread_chat_num, "field 'unread_chat_num'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
    target.input_include = Utils.findRequiredViewAsType(source, R.id.input_include, "field 'input_include'", LinearLayout.class);
    target.onlinenum_ll = Utils.findRequiredViewAsType(source, R.id.onlinenum_ll, "field 'onlinenum_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.problem_ll, "field 'problem_ll' and method 'onClick'");
    target.problem_ll = Utils.castView(view, R.id.problem_ll, "field 'problem_ll'", LinearLayout.class);
    problemLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.move_ll, "field 'move_ll' and method 'onClick'");
    target.move_ll = Utils.castView(view, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
    moveLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unread_msg_ll, "field 'unread_msg_ll' and method 'onClick'");
    target.unread_msg_ll = Utils.castView(view, R.id.unread_msg_ll, "field 'unread_msg_ll'", LinearLayout.class);
    unreadMsgLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nodata_re = Utils.findRequiredViewAsType(source, R.id.nodata_re, "field 'nodata_re'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_img, "field 'voice_img' and method 'onClick'");
    target.voice_img = Utils.castView(view, R.id.voice_img, "field 'voice_img'", ImageView.class);
    voiceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoj_img, "field 'emoj_img' and method 'onClick'");
    target.emoj_img = Utils.castView(view, R.id.emoj_img, "field 'emoj_img'", ImageView.class);
    emojImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text field is wired like the buttons, so a tap on it also reaches onClick.
    view = Utils.findRequiredView(source, R.id.edit_et, "field 'edit_et' and method 'onClick'");
    target.edit_et = Utils.castView(view, R.id.edit_et, "field 'edit_et'", EditText.class);
    editEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id recorder_button is bound to the field mAudioRecorderButton, whose name differs from
    // the id; renaming either side means changing this line.
    target.mAudioRecorderButton = Utils.findRequiredViewAsType(source, R.id.recorder_button, "field 'mAudioRecorderButton'", AudioRecorderButton.class);
    // No cast is needed here because edit_v is declared as a plain View.
    target.edit_v = Utils.findRequiredView(source, R.id.edit_v, "field 'edit_v'");
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'send_tv' and method 'onClick'");
    target.send_tv = Utils.castView(view, R.id.send_tv, "field 'send_tv'", TextView.class);
    sendTvView = view;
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
    ChatRoomsActivity target = this.target;
    // A null target means unbind already ran; throwing here stops the code below from calling
    // setOnClickListener on view fields that were already nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back_img = null;
    target.titlebar_tv = null;
    target.share_tv = null;
    target.online_main_tv = null;
    target.online_num = null;
    target.unread_num = null;
    target.unread_chat_num = null;
    target.listview = null;
    target.input_include = null;
    target.onlinenum_ll = null;
    target.problem_ll = null;
    target.move_ll = null;
    target.unread_msg_ll = null;
    target.nodata_re = null;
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

    // Removing the listener drops the anonymous listener's reference to target, which would
    // otherwise keep the activity reachable through this view.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    problemLlView.setOnClickListener(null);
    problemLlView = null;
    moveLlView.setOnClickListener(null);
    moveLlView = null;
    unreadMsgLlView.setOnClickListener(null);
    unreadMsgLlView = null;
    voiceImgView.setOnClickListener(null);
    voiceImgView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
    emojImgView.setOnClickListener(null);
    emojImgView = null;
    editEtView.setOnClickListener(null);
    editEtView = null;
    sendTvView.setOnClickListener(null);
    sendTvView = null;
  }
}
