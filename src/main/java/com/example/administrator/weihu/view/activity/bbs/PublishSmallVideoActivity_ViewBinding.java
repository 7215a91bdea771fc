/*
 * Connects PublishSmallVideoActivity to its layout. The constructor looks up each required view in
 * source by id and stores it in the matching field of the target. For five clickable views it also
 * attaches a debouncing listener that forwards the click to target.onClick. unbind reverses this
 * by nulling the target's view fields and detaching those listeners, and it can succeed only once
 * per binding.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PublishSmallVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null, which is what makes a
   * second unbind call throw.
   */
  private PublishSmallVideoActivity target;

  /**
   * This and the other saved View fields are kept apart from the target's fields, so unbind can
   * still remove each click listener after it has cleared the target's own references.
   */
  private View backImgView;

  private View emojImgView;

  private View editEtView;

  private View saveLlView;

  private View publishTvView;

  /**
   * Must run on the UI thread. A missing id, or a view of another class, makes the Utils lookups
   * throw, and the quoted description names the field in the message. The layout must therefore
   * contain every id used here.
   */
  @UiThread
  public PublishSmallVideoActivity_ViewBinding(final PublishSmallVideoActivity target,
      View source) {
    this.target = target;

    View view;
    // mVideoView only gets a field; no listener is attached because it has no click method.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // Every clickable view routes to the same target.onClick, which must tell the views apart by
    // the clicked view's id.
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
    target.select_img = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'select_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.publish_tv, "field 'publish_tv' and method 'onClick'");
    target.publish_tv = Utils.castView(view, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    publishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The edit field gets a click listener too, so taps on it also reach onClick.
    view = Utils.findRequiredView(source, R.id.edit_et, "field 'edit_et' and method 'onClick'");
    target.edit_et = Utils.castView(view, R.id.edit_et, "field 'edit_et'", EditText.class);
    editEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emoji_re = Utils.findRequiredViewAsType(source, R.id.emoji_re, "field 'emoji_re'", RelativeLayout.class);
    target.emoji_vp = Utils.findRequiredViewAsType(source, R.id.emoji_vp, "field 'emoji_vp'", ViewPager.class);
    target.ll_dot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'll_dot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save_ll, "field 'save_ll' and method 'onClick'");
    target.save_ll = Utils.castView(view, R.id.save_ll, "field 'save_ll'", LinearLayout.class);
    saveLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progress_re = Utils.findRequiredViewAsType(source, R.id.progress_re, "field 'progress_re'", RelativeLayout.class);
    target.progress_v = Utils.findRequiredViewAsType(source, R.id.progress_v, "field 'progress_v'", AVLoadingIndicatorView.class);
    target.progress_tv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progress_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSmallVideoActivity target = this.target;
    // A second call finds target already null and fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.back_img = null;
    target.emoj_img = null;
    target.select_img = null;
    target.publish_tv = null;
    target.edit_et = null;
    target.emoji_re = null;
    target.emoji_vp = null;
    target.ll_dot = null;
    target.save_ll = null;
    target.progress_re = null;
    target.progress_v = null;
    target.progress_tv = null;

    // Listeners are removed through the saved views, because the target's fields were already
    // nulled above.
    backImgView.setOnClickListener(null);
    backImgView = null;
    emojImgView.setOnClickListener(null);
    emojImgView = null;
    publishTvView.setOnClickListener(null);
    publishTvView = null;
    editEtView.setOnClickListener(null);
    editEtView = null;
    saveLlView.setOnClickListener(null);
    saveLlView = null;
  }
}
