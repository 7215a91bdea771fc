/*
 * Connects a RepositoryFragment to its inflated layout. The constructor finds a list view, a
 * recycler view and two clickable rows inside the given root view and assigns them to the
 * fragment's fields. Clicks on both rows go to the fragment's single onClick through debouncing
 * listeners. unbind reverses this: it clears the fragment's fields, detaches both listeners and
 * drops its own view references. It works only once, and a second call throws.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class RepositoryFragment_ViewBinding implements Unbinder {
    private RepositoryFragment target;

    /**
     * Holds the clicked view separately so unbind can still detach its listener after the
     * fragment's ask_re field has been set to null.
     */
    private View viewAskRe;

    private View viewSearchRe;

    @UiThread
    public RepositoryFragment_ViewBinding(final RepositoryFragment target, View source) {
        this.target = target;

        View view;
        target.parent_lv = Utils.findRequiredViewAsType(source, R.id.parent_lv, "field 'parent_lv'", ListView.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        // A required lookup fails if the id is missing from the layout. The description string
        // names both the field and the click method so that failure points at the binding that
        // caused it.
        view = Utils.findRequiredView(source, R.id.ask_re, "field 'ask_re' and method 'onClick'");
        target.ask_re = Utils.castView(view, R.id.ask_re, "field 'ask_re'", RelativeLayout.class);
        viewAskRe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_re, "field 'search_re' and method 'onClick'");
        target.search_re = Utils.castView(view, R.id.search_re, "field 'search_re'", RelativeLayout.class);
        viewSearchRe = view;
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
        RepositoryFragment target = this.target;
        // A null target means unbind already ran. Failing here stops a second call from
        // dereferencing the view references that were cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent_lv = null;
        target.recy = null;
        target.ask_re = null;
        target.search_re = null;

        // Detaching the listeners stops later clicks from reaching a fragment whose bound fields
        // are now null.
        viewAskRe.setOnClickListener(null);
        viewAskRe = null;
        viewSearchRe.setOnClickListener(null);
        viewSearchRe = null;
    }
}
