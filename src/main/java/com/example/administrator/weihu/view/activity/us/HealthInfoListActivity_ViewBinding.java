/*
 * Connects HealthInfoListActivity's annotated fields and its onClick handler to the views of a
 * given root. The constructor looks up each id, casts it to the field's type, and assigns it
 * straight to the target's package-visible fields. It wires the two clickable images to
 * target.onClick through debounced listeners and keeps those views so unbind can detach them.
 * unbind clears the fields and listeners and may run only once.
 */
package com.example.administrator.weihu.view.activity.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 文章列表绑定
 */

public class HealthInfoListActivity_ViewBinding implements Unbinder {
    private HealthInfoListActivity target;
    private View moveImgView;
    private View backImgView;

    @UiThread
    public HealthInfoListActivity_ViewBinding(final HealthInfoListActivity target,
                                              View source) {
        this.target = target;

        View view;

        // The required lookups raise an error if the id is missing from the layout or has another
        // view type.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
        target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", LinearLayout.class);
        target.move_ll = Utils.findRequiredViewAsType(source, R.id.move_ll, "field 'move_ll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.move_img, "field 'move_img' and method 'onClick'");
        target.move_img = Utils.castView(view, R.id.move_img, "field 'move_img'", ImageView.class);
        // Kept only so unbind can remove the listener from this view.
        moveImgView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the
        // activity's onClick, which branches on the view id.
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
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthInfoListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.nodata_ll = null;
        target.move_ll = null;
        target.move_img = null;
        target.back_img = null;
        target.title_tv = null;

        // Detaching the listeners drops their references to the activity held by the views.
        moveImgView.setOnClickListener(null);
        moveImgView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
