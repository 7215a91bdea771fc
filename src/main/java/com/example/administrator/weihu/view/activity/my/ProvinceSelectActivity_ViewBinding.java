/*
 * Connects a ProvinceSelectActivity to its layout. It assigns the back image, title, selected-area
 * text, list and scroll view by id. The back image gets a debounced listener that calls the
 * activity's onClick. unbind nulls those fields and detaches the listener, and it may run only
 * once.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class ProvinceSelectActivity_ViewBinding implements Unbinder {
  private ProvinceSelectActivity target;

  private View viewBackImg;

  @UiThread
  public ProvinceSelectActivity_ViewBinding(ProvinceSelectActivity target, View source) {
    this.target = target;

    View view;
    // A missing back_img id throws IllegalStateException at bind time. The view is kept in
    // viewBackImg so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    viewBackImg = view;
    // Repeated taps arriving before the previous click is handled are ignored, so one quick double
    // tap triggers the back navigation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.select_tv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'select_tv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable while this.target is cleared, so a second unbind
    // throws.
    ProvinceSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.select_tv = null;
    target.listview = null;
    target.scrollView = null;

    // Detaching goes through viewBackImg because target.back_img has already been nulled above.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
