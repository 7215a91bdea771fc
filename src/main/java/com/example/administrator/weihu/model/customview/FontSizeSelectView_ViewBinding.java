/*
 * Connects the three size buttons of a FontSizeSelectView to its fields and click methods, and
 * undoes that connection on unbind. The constructor looks up each button in the source view,
 * stores it in the target's field and in a private field here, and attaches a listener that calls
 * the matching target method. unbind may run only once; it clears the target's fields and detaches
 * each listener.
 */
package com.example.administrator.weihu.model.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class FontSizeSelectView_ViewBinding implements Unbinder {
  private FontSizeSelectView target;

  private View viewFontSizeSmall;

  private View viewFontSizeNormal;

  private View viewFontSizeBig;

  @UiThread
  public FontSizeSelectView_ViewBinding(final FontSizeSelectView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_font_size_small, "field 'btn_font_size_small' and method 'btn_font_size_small_onClick'");
    target.btn_font_size_small = Utils.castView(view, R.id.btn_font_size_small, "field 'btn_font_size_small'", Button.class);
    // Kept here so unbind can still reach the view to remove its listener after the target field
    // is cleared.
    viewFontSizeSmall = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_font_size_small_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_size_normal, "field 'btn_font_size_normal' and method 'btn_font_size_normal_onClick'");
    target.btn_font_size_normal = Utils.castView(view, R.id.btn_font_size_normal, "field 'btn_font_size_normal'", Button.class);
    viewFontSizeNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_font_size_normal_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_size_big, "field 'btn_font_size_big' and method 'btn_font_size_big_onClick'");
    target.btn_font_size_big = Utils.castView(view, R.id.btn_font_size_big, "field 'btn_font_size_big'", Button.class);
    viewFontSizeBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_font_size_big_onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSizeSelectView target = this.target;
    // A second unbind call ends here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_font_size_small = null;
    target.btn_font_size_normal = null;
    target.btn_font_size_big = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the target.
    viewFontSizeSmall.setOnClickListener(null);
    viewFontSizeSmall = null;
    viewFontSizeNormal.setOnClickListener(null);
    viewFontSizeNormal = null;
    viewFontSizeBig.setOnClickListener(null);
    viewFontSizeBig = null;
  }
}
