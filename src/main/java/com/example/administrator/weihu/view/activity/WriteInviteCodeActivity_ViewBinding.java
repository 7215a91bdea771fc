package com.example.administrator.weihu.view.activity;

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

public class WriteInviteCodeActivity_ViewBinding implements Unbinder {
  private WriteInviteCodeActivity target;

  private View[] clickViews;

  @UiThread
  public WriteInviteCodeActivity_ViewBinding(final WriteInviteCodeActivity target, View source) {
    this.target = target;

    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.invite_et = Utils.findRequiredViewAsType(source, R.id.invite_et, "field 'invite_et'", EditText.class);
    target.confirm_tv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    target.skip_tv = Utils.findRequiredViewAsType(source, R.id.skip_tv, "field 'skip_tv'", TextView.class);
    clickViews = new View[]{target.confirm_tv, target.skip_tv};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteInviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.title_tv = null;
    target.invite_et = null;
    target.confirm_tv = null;
    target.skip_tv = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
