/*
 * Binds PsdSettingActivity's five annotated fields to views under the given root and sends clicks
 * on back_img, see_img and add_tv to the activity's onClick. unbind releases all of it and may run
 * only once.
 */
package com.example.administrator.weihu.view.activity.my;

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

public class PsdSettingActivity_ViewBinding implements Unbinder {
    private PsdSettingActivity target;
    /**
     * Kept so that unbind can take off the listeners added in the constructor.
     */
    private View backView;
    private View seeView;
    private View addView;

    @UiThread
    public PsdSettingActivity_ViewBinding(PsdSettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if psd_et is absent or not an EditText; the string names the field in the
        // message.
        target.psd_et = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'psd_et'", EditText.class);
        // Each clickable view is found once, cast into its field and kept in its own member before
        // its listener is set.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backView = view;
        // Debounced: a click right after an accepted one is dropped, and accepted clicks go to
        // target.onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.see_img, "field 'see_img' and method 'onClick'");
        target.see_img = Utils.castView(view, R.id.see_img, "field 'see_img'", ImageView.class);
        seeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_tv, "field 'add_tv' and method 'onClick'");
        target.add_tv = Utils.castView(view, R.id.add_tv, "field 'add_tv'", TextView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second call
        // finds null and throws.
        PsdSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.psd_et = null;
        target.back_img = null;
        target.see_img = null;
        target.title_tv = null;
        target.add_tv = null;

        // Removing the listeners drops the activity references they hold.
        backView.setOnClickListener(null);
        backView = null;
        seeView.setOnClickListener(null);
        seeView = null;
        addView.setOnClickListener(null);
        addView = null;

    }
}
