/*
 * Finds the activity's views inside source, stores them in its fields, and sends clicks on tv and
 * blackview to the activity's onClick. The two clicked views are also kept here so that unbind can
 * detach their listeners. The constructor must run before the activity touches any bound field.
 * unbind clears the activity's fields and listeners and may be called only once.
 */
package com.example.administrator.weihu.view.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class TestBootSheetActivity_ViewBinding implements Unbinder {
  private TestBootSheetActivity target;

  private View tvClickView;

  private View blackviewClickView;

  @UiThread
  public TestBootSheetActivity_ViewBinding(final TestBootSheetActivity target, View source) {
    this.target = target;

    View view;
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    // findRequiredView throws if the id is absent from source; the description text only names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onClick'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", TextView.class);
    tvClickView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // re-enabled clicks, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blackview, "field 'blackview' and method 'onClick'");
    target.blackview = view;
    blackviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBootSheetActivity target = this.target;
    // Because target is nulled just below, a second unbind throws here instead of clearing
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottom_ll = null;
    target.tv = null;
    target.blackview = null;
    target.cl = null;

    // Removing the listeners stops these views from keeping a reference that leads back to the
    // activity after unbind.
    tvClickView.setOnClickListener(null);
    tvClickView = null;
    blackviewClickView.setOnClickListener(null);
    blackviewClickView = null;
  }
}
