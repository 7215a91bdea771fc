/*
 * Binds the back image, the title and the WebView from the layout into LocalH5Activity, and routes
 * back-image clicks to onClick through a debouncing listener; unbind undoes both. The constructor
 * fails immediately if a view id is absent or of the wrong type. A second unbind throws
 * IllegalStateException.
 */
package com.example.administrator.weihu.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class LocalH5Activity_ViewBinding implements Unbinder {
  private LocalH5Activity target;

  private View backImgView;

  @UiThread
  public LocalH5Activity_ViewBinding(final LocalH5Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    // Kept so that unbind can remove the click listener, which holds a reference to the target.
    backImgView = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.webview = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
