/*
 * Adds pull-to-refresh and pull-to-load-more to a ListView. onTouchEvent turns vertical finger
 * moves into header height at the top, or footer bottom margin at the bottom. On release it either
 * starts a refresh or load through OnXListViewListener, or springs back. A Scroller drives the
 * spring-back, and computeScroll applies it frame by frame. The list listens to its own scrolling
 * to learn the row count and forwards those events to the listener given to setOnScrollListener.
 * Callers must call stopRefresh and stopLoadMore when their work ends; otherwise no new refresh or
 * load can start.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.administrator.weihu.R;

/**
 * ListView with pull-down refresh (XListViewHeader) and pull-up load more (XListViewFooter).
 * Header and footer states: 0 normal, 1 ready, 2 loading.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin in pixels that a pull must exceed to mark load-more ready, and to start
     * it on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90 px drag grows the header or footer by 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * -1 means no drag is in progress, and the next event sets a fresh start point.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * Selects whether the scroller's value goes to the header height or to the footer margin.
     */
    private int scrollBack;
    private AbsListView.OnScrollListener scrollListener;
    private OnXListViewListener listViewListener;

    private XListViewHeader header;
    private View headerContent;
    private TextView headerTime;
    /**
     * Full height of the header content, measured once after the first layout. Until then it is 0,
     * so any pull counts as past it.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private XListViewFooter footer;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded;
    /**
     * Row count reported by onScroll. It includes the header and footer rows.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        // The list stays its own scroll listener. The override below only stores the caller's
        // listener, so installing this one must go through super.
        super.setOnScrollListener(this);

        header = new XListViewHeader(context);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        footer = new XListViewFooter(context);

        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                // The height is read only once, because the listener is removed after the first
                // layout pass.
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so that it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footer.hideContent();
            footer.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            pullLoading = false;
            footer.showContent();
            // Enabling clears any loading state. A tap on the footer then also starts loading.
            footer.setState(0);
            setFooterDividersEnabled(true);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // The flag is cleared first, so resetHeaderHeight collapses the header to 0 instead of
            // holding it open.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnScrollListener) {
            ((OnScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // The header is ready (1) once pulled past its full height and normal (0) otherwise.
            // The state is left alone while refreshing, or when refresh is off.
            header.setState(header.getVisiableHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list at its top row while the header changes height.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) return;
        // While refreshing, a header pulled no further than its full height stays as it is.
        if (pullRefreshing && height <= headerHeight) return;
        // Example: while refreshing with the header pulled to 300 and headerHeight 120, the
        // scroller runs from 300 by -180 and rests at 120. When not refreshing, it runs back to 0.
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive for upward drags, because onTouchEvent negates it.
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Springs the margin back to 0 over SCROLL_DURATION.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        pullLoading = true;
        footer.setState(2);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers the case where the first event seen is not ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a downward drag or an already visible header moves the header. At
                // the last row, an upward drag or an already raised footer moves the footer.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the drag.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header was pulled past its full height.
                    // resetHeaderHeight then either holds the header at full height or lets it go
                    // back.
                    if (enablePullRefresh && !pullRefreshing && header.getVisiableHeight() > headerHeight) {
                        pullRefreshing = true;
                        header.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Loading starts only if the footer was raised by more than
                    // PULL_LOAD_MORE_DELTA. The margin springs back either way.
                    if (enablePullLoad && !pullLoading && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The parent still handles the same events, so the list also scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its current value drives the header or footer, and
        // postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the footer checks in onTouchEvent, then forwarded.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * A scroll listener that is also told while the header or footer is being pulled.
     */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
