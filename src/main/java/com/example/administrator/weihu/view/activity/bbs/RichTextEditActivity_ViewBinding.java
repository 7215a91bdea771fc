/*
 * Wires the rich-text editing screen's views into RichTextEditActivity fields and sends clicks on
 * back_img, change_tv and title_et to the activity's one onClick(View). The constructor runs on
 * the UI thread once the layout exists: it looks each id up in source, checks its type and assigns
 * it. The three clickable views are also kept here so unbind can detach their listeners, while
 * title_tv, richEditText and fontStylePanel are only assigned.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.FontStylePanel;
import com.example.administrator.weihu.model.customview.RichEditText;

public class RichTextEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private RichTextEditActivity target;

  private View viewBackImg;

  private View viewChangeTv;

  private View viewTitleEt;

  @UiThread
  public RichTextEditActivity_ViewBinding(final RichTextEditActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, this description goes into the thrown exception; castView
    // throws in the same way when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // All three handlers forward to the same onClick, so the activity can tell them apart only by
    // v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_tv, "field 'change_tv' and method 'onClick'");
    target.change_tv = Utils.castView(view, R.id.change_tv, "field 'change_tv'", TextView.class);
    viewChangeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_et, "field 'title_et' and method 'onClick'");
    target.title_et = Utils.castView(view, R.id.title_et, "field 'title_et'", EditText.class);
    viewTitleEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.richEditText = Utils.findRequiredViewAsType(source, R.id.richEditText, "field 'richEditText'", RichEditText.class);
    target.fontStylePanel = Utils.findRequiredViewAsType(source, R.id.fontStylePanel, "field 'fontStylePanel'", FontStylePanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field lets the rest of the method keep using the
    // activity, while a second call sees null and throws.
    RichTextEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.change_tv = null;
    target.title_et = null;
    target.richEditText = null;
    target.fontStylePanel = null;

    // Removing the listeners drops the anonymous handlers that capture the activity, so the views
    // stop referencing it.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewChangeTv.setOnClickListener(null);
    viewChangeTv = null;
    viewTitleEt.setOnClickListener(null);
    viewTitleEt = null;
  }
}
