/*
 * Looks up the views of an invite-code screen by id inside a source view, stores them into the
 * fields of an InviteCodeActivity target, and sends clicks on seven of them to that target's
 * single onClick method. The constructor does every lookup and every listener hookup in one pass.
 * It keeps each clickable view in a private field so that unbind can later remove its listener.
 * unbind must come after construction and only once: it clears the target's fields, detaches the
 * listeners, and throws if it is called again.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private InviteCodeActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners; views bound without a
   * click handler are not stored here.
   */
  private View backImgView;
  private View shareImgView;
  private View downImgView;
  private View joinTvView;
  private View copyTvView;
  private View confirmTvView;
  private View inviteEtView;

  @UiThread
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this lookup throw, and the quoted description goes into that error
    // message; castView then checks that the found view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view on so that
    // target.onClick can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views are looked up and type-checked in one call, with no listener and no
    // reference kept here.
    target.imgone = Utils.findRequiredViewAsType(source, R.id.imgone, "field 'imgone'", ImageView.class);
    target.imgtwo = Utils.findRequiredViewAsType(source, R.id.imgtwo, "field 'imgtwo'", ImageView.class);
    target.imgthree = Utils.findRequiredViewAsType(source, R.id.imgthree, "field 'imgthree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.down_img, "field 'down_img' and method 'onClick'");
    target.down_img = Utils.castView(view, R.id.down_img, "field 'down_img'", ImageView.class);
    downImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_tv, "field 'join_tv' and method 'onClick'");
    target.join_tv = Utils.castView(view, R.id.join_tv, "field 'join_tv'", TextView.class);
    joinTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.accept_tv = Utils.findRequiredViewAsType(source, R.id.accept_tv, "field 'accept_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.nodata_tv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodata_tv'", TextView.class);
    target.rule_one = Utils.findRequiredViewAsType(source, R.id.rule_one, "field 'rule_one'", TextView.class);
    target.mycode_tv = Utils.findRequiredViewAsType(source, R.id.mycode_tv, "field 'mycode_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_tv, "field 'copy_tv' and method 'onClick'");
    target.copy_tv = Utils.castView(view, R.id.copy_tv, "field 'copy_tv'", TextView.class);
    copyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'onClick'");
    target.confirm_tv = Utils.castView(view, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The input field also gets a click listener, so taps on it reach the same onClick as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.invite_et, "field 'invite_et' and method 'onClick'");
    target.invite_et = Utils.castView(view, R.id.invite_et, "field 'invite_et'", EditText.class);
    inviteEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.accept_re = Utils.findRequiredViewAsType(source, R.id.accept_re, "field 'accept_re'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollview'", ScrollView.class);
    target.myinvitor_ll = Utils.findRequiredViewAsType(source, R.id.myinvitor_ll, "field 'myinvitor_ll'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, since it alone releases these bindings.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means any later call hits the null
    // check and throws.
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released with the layout while the activity object is
    // still alive.
    target.back_img = null;
    target.share_img = null;
    target.imgone = null;
    target.imgtwo = null;
    target.imgthree = null;
    target.down_img = null;
    target.join_tv = null;
    target.accept_tv = null;
    target.total_tv = null;
    target.nodata_tv = null;
    target.rule_one = null;
    target.mycode_tv = null;
    target.copy_tv = null;
    target.confirm_tv = null;
    target.invite_et = null;
    target.listview = null;
    target.accept_re = null;
    target.scrollview = null;
    target.myinvitor_ll = null;

    // Removing each listener drops the anonymous class that holds target, so a detached view no
    // longer keeps the activity reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    downImgView.setOnClickListener(null);
    downImgView = null;
    joinTvView.setOnClickListener(null);
    joinTvView = null;
    copyTvView.setOnClickListener(null);
    copyTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    inviteEtView.setOnClickListener(null);
    inviteEtView = null;
  }
}
