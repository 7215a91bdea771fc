// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.ILoadingLayout): the labels of a header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
