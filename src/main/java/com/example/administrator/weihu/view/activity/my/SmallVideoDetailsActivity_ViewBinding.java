/*
 * Binds SmallVideoDetailsActivity's back_img and recy to views under the given root and forwards
 * back_img clicks to the activity's onClick. unbind clears both fields and the listener, and
 * throws on a second call.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class SmallVideoDetailsActivity_ViewBinding implements Unbinder {
    private SmallVideoDetailsActivity target;
    private View backView;

    @UiThread
    public SmallVideoDetailsActivity_ViewBinding(SmallVideoDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backView = view;
        // Debounced listener: a click right after an accepted one is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Throws if recy is absent or is not a RecyclerView.
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run.
        SmallVideoDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_img = null;
        target.recy = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
