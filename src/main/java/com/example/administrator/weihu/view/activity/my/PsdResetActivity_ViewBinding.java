/*
 * Binds PsdResetActivity's annotated fields to views found under a given root and routes clicks on
 * its four clickable views to the activity's onClick. unbind undoes all of it. The constructor
 * needs the layout already in place, since each lookup requires its view to exist. unbind may be
 * called only once, after which target is null.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class PsdResetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as released and makes a second unbind
     * throw.
     */
    private PsdResetActivity target;
    /**
     * The four clickable views are kept so that unbind can remove the listeners set on them here.
     */
    private View getcodeView;
    private View confirmView;
    private View seeView;
    private View backView;

    @UiThread
    public PsdResetActivity_ViewBinding(PsdResetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class; the string names the field in that error.
        target.phonenum_et = Utils.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenum_et'", EditText.class);
        target.psd_et = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psd_et'", EditText.class);
        target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
        // Each clickable view is found once, cast into its field, kept in a member and given a
        // listener; the description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.getcode_tv, "field 'getcode_tv' and method 'onClick'");
        target.getcode_tv = Utils.castView(view, R.id.getcode_tv, "field 'getcode_tv'", TextView.class);
        getcodeView = view;
        // DebouncingOnClickListener drops a click that comes right after an accepted one, so a
        // double tap makes a single call to onClick, which then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'onClick'");
        target.confirm_tv = Utils.castView(view, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.see_img, "field 'see_img' and method 'onClick'");
        target.see_img = Utils.castView(view, R.id.see_img, "field 'see_img'", ImageView.class);
        seeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title_include = Utils.findRequiredViewAsType(source, R.id.title_include, "field 'title_include'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before this.target is cleared, so the activity's fields can still be
        // nulled afterwards.
        PsdResetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phonenum_et = null;
        target.psd_et = null;
        target.code_et = null;
        target.getcode_tv = null;
        target.confirm_tv = null;
        target.title_tv = null;
        target.see_img = null;
        target.back_img = null;
        target.title_include = null;

        // Removing the listeners drops their references to the activity, so these views no longer
        // reach it.
        getcodeView.setOnClickListener(null);
        getcodeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        seeView.setOnClickListener(null);
        seeView = null;
        backView.setOnClickListener(null);
        backView = null;

    }
}
