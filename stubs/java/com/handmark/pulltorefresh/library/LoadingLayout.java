// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.LoadingLayout): a header or footer that shows the label of its state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only a centred label here; the library's layout also holds an arrow image and a progress bar.
 */
class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel = "";
    private CharSequence refreshingLabel = "";
    private CharSequence releaseLabel = "";

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    void pulled(int height, boolean pastRelease) {
        show(height, pastRelease ? releaseLabel : pullLabel);
    }

    void refreshing(int height) {
        show(height, refreshingLabel);
    }

    private void show(int height, CharSequence label) {
        setText(label);
        getLayoutParams().height = height;
        requestLayout();
    }
}
