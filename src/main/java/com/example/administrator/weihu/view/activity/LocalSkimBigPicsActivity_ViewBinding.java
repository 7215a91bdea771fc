/*
 * Binds the back button, delete button and pager from the layout into LocalSkimBigPicsActivity. It
 * routes both buttons to the target's single onClick, which tells them apart by view id. The
 * constructor fails immediately if any id is missing or has the wrong type. unbind nulls the
 * fields, removes both listeners, and throws if it is called twice.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class LocalSkimBigPicsActivity_ViewBinding implements Unbinder {
  private LocalSkimBigPicsActivity target;

  private View btnBackView;

  private View deleteImgView;

  @UiThread
  public LocalSkimBigPicsActivity_ViewBinding(final LocalSkimBigPicsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    // The view is stored so that unbind can later remove its click listener.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'delete_img' and method 'onClick'");
    target.delete_img = Utils.castView(view, R.id.delete_img, "field 'delete_img'", ImageView.class);
    deleteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager is bound as a field only; it gets no click handler.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSkimBigPicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.delete_img = null;
    target.vp = null;

    // Removing the listeners stops the retained views from calling back into a target that has
    // already been released.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    deleteImgView.setOnClickListener(null);
    deleteImgView = null;
  }
}
