/*
 * Looks up the activity's views by id and stores them in its fields, and routes clicks on the back
 * arrow, the exchange button and the address row to its onClick. unbind undoes all of this. The
 * three clicked views are also kept in fields here, so unbind can remove their listeners after the
 * target's fields are cleared.
 */
package com.example.administrator.weihu.view.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class IntegralExchangeActivity_ViewBinding implements Unbinder {
  private IntegralExchangeActivity target;

  /**
   * Kept only so that unbind can detach the click listener from this same view.
   */
  private View backImgView;

  private View exchangeView;

  private View addressView;

  @UiThread
  public IntegralExchangeActivity_ViewBinding(final IntegralExchangeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops a tap that arrives before clicks are re-enabled after the
    // previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.goods_img = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goods_img'", ImageView.class);
    target.consignee_et = Utils.findRequiredViewAsType(source, R.id.consignee_et, "field 'consignee_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
    target.postcode_et = Utils.findRequiredViewAsType(source, R.id.postcode_et, "field 'postcode_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.exchange_tv, "field 'exchange_tv' and method 'onClick'");
    target.exchange_tv = Utils.castView(view, R.id.exchange_tv, "field 'exchange_tv'", TextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.units_tv = Utils.findRequiredViewAsType(source, R.id.units_tv, "field 'units_tv'", TextView.class);
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    target.pinkage_tv = Utils.findRequiredViewAsType(source, R.id.pinkage_tv, "field 'pinkage_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_re, "field 'address_re' and method 'onClick'");
    target.address_re = Utils.castView(view, R.id.address_re, "field 'address_re'", RelativeLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExchangeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_img = null;
    target.goods_img = null;
    target.consignee_et = null;
    target.phone_et = null;
    target.address_et = null;
    target.postcode_et = null;
    target.exchange_tv = null;
    target.address_tv = null;
    target.title_tv = null;
    target.integral_tv = null;
    target.units_tv = null;
    target.num_tv = null;
    target.pinkage_tv = null;
    target.address_re = null;

    // Listeners are removed so the views no longer hold callbacks that refer to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
