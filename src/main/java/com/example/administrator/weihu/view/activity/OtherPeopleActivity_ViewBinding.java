/*
 * Connects OtherPeopleActivity's annotated fields and click handler to the views of its layout.
 * The constructor looks up each required view in source and casts it to the field's type. For the
 * five clickable views, it also installs a debouncing listener that forwards to target.onClick and
 * keeps the view in a private field. unbind clears the target's fields, detaches those listeners
 * and may run only once, because a second call finds target null and throws.
 */
package com.example.administrator.weihu.view.activity;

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

public class OtherPeopleActivity_ViewBinding implements Unbinder {
    private OtherPeopleActivity target;

    /**
     * Kept only so unbind can remove the listeners it set; views that are bound as plain fields
     * need no such reference.
     */
    private View imgoneView;
    private View imgtwoView;
    private View imgthreeView;
    private View backImgView;
    private View nextTvView;

    @UiThread
    public OtherPeopleActivity_ViewBinding(final OtherPeopleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgone, "field 'imgone' and method 'onClick'");
        target.imgone = Utils.castView(view, R.id.imgone, "field 'imgone'", ImageView.class);
        imgoneView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
        // fast double tap normally reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgtwo, "field 'imgtwo' and method 'onClick'");
        target.imgtwo = Utils.castView(view, R.id.imgtwo, "field 'imgtwo'", ImageView.class);
        imgtwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgthree, "field 'imgthree' and method 'onClick'");
        target.imgthree = Utils.castView(view, R.id.imgthree, "field 'imgthree'", ImageView.class);
        imgthreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views are bound as fields only and get no listener.
        target.brand_et = Utils.findRequiredViewAsType(source, R.id.brand_et, "field 'brand_et'", EditText.class);
        target.brand_re = Utils.findRequiredViewAsType(source, R.id.brand_re, "field 'brand_re'", RelativeLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'next_tv' and method 'onClick'");
        target.next_tv = Utils.castView(view, R.id.next_tv, "field 'next_tv'", TextView.class);
        nextTvView = view;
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
        OtherPeopleActivity target = this.target;
        // target is nulled first, so a second call fails here before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgone = null;
        target.imgtwo = null;
        target.imgthree = null;
        target.back_img = null;
        target.brand_et = null;
        target.brand_re = null;
        target.title_tv = null;
        target.next_tv = null;

        // The listeners are removed so these views no longer refer to the activity through them.
        imgoneView.setOnClickListener(null);
        imgoneView = null;
        imgtwoView.setOnClickListener(null);
        imgtwoView = null;
        imgthreeView.setOnClickListener(null);
        imgthreeView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
    }
}
