/*
 * Puts UserFeedbackActivity's layout views into its fields by id and sends clicks on back_img and
 * submit_tv to its onClick method. Each lookup is required, so a missing id or wrong view type
 * makes the constructor throw; it has to run after the layout is set. unbind reverses all of this
 * and may be called only once.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

/**
 * Keeps the two clickable views so unbind can remove their listeners.
 */
public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  private View backImgView;

  private View submitTvView;

  @UiThread
  public UserFeedbackActivity_ViewBinding(final UserFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already passed on,
    // so fast repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.feedback_et = Utils.findRequiredViewAsType(source, R.id.feedback_et, "field 'feedback_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
    target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recy'", RecyclerView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.feedback_et = null;
    target.submit_tv = null;
    target.recy = null;
    target.gridview = null;

    // Listeners are removed so the views no longer point back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
