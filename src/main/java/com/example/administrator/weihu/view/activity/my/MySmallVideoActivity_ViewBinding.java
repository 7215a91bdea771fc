/*
 * Connects the annotated fields and click handler of MySmallVideoActivity to the views of a
 * layout. The constructor looks up each required view in source and assigns it to the matching
 * field of target, and for back_img, select_allimg, edit_tv and delect_ll it also installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the fields and removes
 * those listeners, and may be called only once.
 */
package com.example.administrator.weihu.view.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MySmallVideoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private MySmallVideoActivity target;

    /**
     * The four clickable views are kept so unbind can detach their listeners.
     */
    private View view2131296416;
    private View view2131297257;
    private View view2131296601;
    private View view2131296667;

    @UiThread
    public MySmallVideoActivity_ViewBinding(final MySmallVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        view2131296416 = view;
        // Debounced so rapid repeat taps do not run onClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_allimg, "field 'select_allimg' and method 'onClick'");
        target.select_allimg = Utils.castView(view, R.id.select_allimg, "field 'select_allimg'", ImageView.class);
        view2131297257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_tv, "field 'edit_tv' and method 'onClick'");
        target.edit_tv = Utils.castView(view, R.id.edit_tv, "field 'edit_tv'", TextView.class);
        view2131296667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in a single call.
        target.delect_num = Utils.findRequiredViewAsType(source, R.id.delect_num, "field 'delect_num'", TextView.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        target.bottom_re = Utils.findRequiredViewAsType(source, R.id.bottom_re, "field 'bottom_re'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.delect_ll, "field 'delect_ll' and method 'onClick'");
        target.delect_ll = Utils.castView(view, R.id.delect_ll, "field 'delect_ll'", LinearLayout.class);
        view2131296601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MySmallVideoActivity target = this.target;
        // A second unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_img = null;
        target.select_allimg = null;
        target.edit_tv = null;
        target.delect_num = null;
        target.recy = null;
        target.bottom_re = null;
        target.delect_ll = null;
        target.nodata_ll = null;
        target.scrollView = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131297257.setOnClickListener(null);
        view2131297257 = null;
        view2131296667.setOnClickListener(null);
        view2131296667 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
    }
}
