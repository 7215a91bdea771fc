/*
 * Connects DeletePromptActivity's annotated fields and click handler to its inflated layout when
 * ButterKnife.bind runs, and undoes that in unbind(). The constructor looks up each required view
 * under source, stores it in the activity, and routes back_img clicks to target.onClick; unbind()
 * nulls the same fields and detaches the listener.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class DeletePromptActivity_ViewBinding implements Unbinder {
  private DeletePromptActivity target;

  /**
   * Kept so unbind() can remove the listener from the exact view it was set on, after the activity
   * field is already cleared.
   */
  private View backImgView;

  @UiThread
  public DeletePromptActivity_ViewBinding(final DeletePromptActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.show_tv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'show_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeletePromptActivity target = this.target;
    // A second unbind() call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.show_tv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
