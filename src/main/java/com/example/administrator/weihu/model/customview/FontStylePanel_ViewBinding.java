/*
 * Binds FontStylePanel's image button to a debounced click handler and looks up its three child
 * selector views by id. Only the button gets a listener and a locally kept view reference; the
 * style, size and color views are just assigned to fields. unbind clears all four fields and
 * removes the button's listener, throwing if called again.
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

public class FontStylePanel_ViewBinding implements Unbinder {
  private FontStylePanel target;

  private View viewBtnImg;

  @UiThread
  public FontStylePanel_ViewBinding(final FontStylePanel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_img, "field 'btn_img' and method 'btn_img_onClick'");
    target.btn_img = Utils.castView(view, R.id.btn_img, "field 'btn_img'", Button.class);
    viewBtnImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_img_onClick();
      }
    });
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
    target.cusView_fontStyle = Utils.findRequiredViewAsType(source, R.id.fontStyleSelectView, "field 'cusView_fontStyle'", FontStyleSelectView.class);
    target.cusView_fontSize = Utils.findRequiredViewAsType(source, R.id.fontSizeSelectView, "field 'cusView_fontSize'", FontSizeSelectView.class);
    target.cusView_fontColor = Utils.findRequiredViewAsType(source, R.id.fontColorSelectView, "field 'cusView_fontColor'", FontsColorSelectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontStylePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_img = null;
    target.cusView_fontStyle = null;
    target.cusView_fontSize = null;
    target.cusView_fontColor = null;

    // This is the only listener to remove, since the three child views were given none.
    viewBtnImg.setOnClickListener(null);
    viewBtnImg = null;
  }
}
