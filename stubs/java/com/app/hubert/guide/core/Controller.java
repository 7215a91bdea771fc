// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows a guide's pages one after another over the
// activity's decor view; a label is shown once unless alwaysShow.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private final Builder builder;
    private final ViewGroup decorView;
    private final SharedPreferences preferences;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
        decorView = (ViewGroup) builder.activity.getWindow().getDecorView();
        preferences = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    void show() {
        final int showCount = preferences.getInt(builder.label, 0);
        if ((!builder.alwaysShow && showCount > 0) || builder.guidePages.isEmpty()) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                preferences.edit().putInt(builder.label, showCount + 1).apply();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
                showPage(0);
            }
        });
    }

    private void showPage(int position) {
        index = position;
        current = new GuideLayout(builder.activity, builder.guidePages.get(position), this);
        decorView.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Called by the shown page when it is tapped: the next page follows, or the guide ends. */
    void onPageDismissed() {
        decorView.removeView(current);
        current = null;
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
