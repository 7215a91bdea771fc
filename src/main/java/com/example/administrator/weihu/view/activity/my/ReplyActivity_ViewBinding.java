/*
 * Binds ReplyActivity's back_img, title_tv, listview and nodata_ll to views under the given root
 * and routes back_img clicks to the activity's onClick. unbind clears the fields and the listener,
 * and throws if called twice.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReplyActivity_ViewBinding implements Unbinder {
    private ReplyActivity target;
    /**
     * Only back_img gets a listener, so it is the only view kept for unbind.
     */
    private View backView;

    @UiThread
    public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the click method, for the case where back_img is
        // missing.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        // Throws unless the view with the listview id is a PullToRefreshListView; nodata_ll must
        // likewise be a RelativeLayout.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
        target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied before target is nulled so the fields can still be cleared afterwards.
        ReplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_img = null;
        target.title_tv = null;
        target.listview = null;
        target.nodata_ll = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
