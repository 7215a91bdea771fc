/*
 * Assigns PublishAdvisoryActivity's bound view fields from a source view and sends clicks from
 * four of them to the activity's single onClick. The constructor binds back_img, submit_tv,
 * content_et and help_et, gives each a debouncing click listener, and binds recy to
 * R.id.recyclerview. unbind reverses this.
 */
package com.example.administrator.weihu.view.activity.advisory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.weihu.R;

public class PublishAdvisoryActivity_ViewBinding implements Unbinder {
    private PublishAdvisoryActivity target;

    /**
     * Each clickable view is also stored here, so unbind can remove its listener independently of
     * the activity fields it nulls.
     */
    private View backView;

    private View submitView;

    private View contentView;

    private View helpView;

    @UiThread
    public PublishAdvisoryActivity_ViewBinding(final PublishAdvisoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view has the
        // wrong class; the description string appears in the error.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backView = view;
        // All four listeners call the same target.onClick, so that method must tell the views
        // apart, presumably by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submit_tv' and method 'onClick'");
        target.submit_tv = Utils.castView(view, R.id.submit_tv, "field 'submit_tv'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Both edit fields get click listeners as well as being bound, so a tap on either text box
        // also reaches onClick.
        view = Utils.findRequiredView(source, R.id.content_et, "field 'content_et' and method 'onClick'");
        target.content_et = Utils.castView(view, R.id.content_et, "field 'content_et'", EditText.class);
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.help_et, "field 'help_et' and method 'onClick'");
        target.help_et = Utils.castView(view, R.id.help_et, "field 'help_et'", EditText.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The field name differs from the layout id; the lookup uses R.id.recyclerview.
        target.recy = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishAdvisoryActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.back_img = null;
        target.title_tv = null;
        target.submit_tv = null;
        target.content_et = null;
        target.help_et = null;
        target.recy = null;

        // Removing each stored listener lets the views stop calling into the activity once the
        // bindings are cleared.
        backView.setOnClickListener(null);
        backView = null;

        submitView.setOnClickListener(null);
        submitView = null;

        contentView.setOnClickListener(null);
        contentView = null;

        helpView.setOnClickListener(null);
        helpView = null;
    }
}
