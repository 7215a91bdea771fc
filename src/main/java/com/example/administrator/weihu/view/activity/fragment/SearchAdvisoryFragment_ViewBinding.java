/*
 * Fills SearchAdvisoryFragment's pull-to-refresh list and empty-state layout fields from the given
 * root view, and clears them again in unbind. Both lookups are required, so a layout missing
 * either id fails at bind time. No click listeners are attached. A second unbind throws because
 * the target has already been cleared.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchAdvisoryFragment_ViewBinding implements Unbinder {
    private SearchAdvisoryFragment target;

    @UiThread
    public SearchAdvisoryFragment_ViewBinding(SearchAdvisoryFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
        target.nodata_ll = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodata_ll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdvisoryFragment target = this.target;
        // The null check turns a repeated unbind into an explicit IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.nodata_ll = null;
    }
}
