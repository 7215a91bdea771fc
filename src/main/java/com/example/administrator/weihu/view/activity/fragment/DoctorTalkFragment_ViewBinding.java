/*
 * Binds the single XListView in DoctorTalkFragment's layout to its listview field by id, and fails
 * if that id is missing or has the wrong view type. unbind clears the field and the stored target,
 * and throws if it is called a second time.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.XListView;

public class DoctorTalkFragment_ViewBinding implements Unbinder {
  private DoctorTalkFragment target;

  @UiThread
  public DoctorTalkFragment_ViewBinding(DoctorTalkFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorTalkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
