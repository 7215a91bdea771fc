// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a vertical layout around a
// scrolling view; a drag past its top refreshes, a drag past its bottom loads more.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2f;

    private T refreshableView;
    private LoadingLayout header;
    private LoadingLayout footer;
    /**
     * Mode layout attributes are not read, so the mode stays PULL_FROM_START until setMode is
     * called, whereas the library takes it from the XML.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private LoadingLayout pulling;
    private float initialY;
    private int releaseDistance;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        // The inner view takes the XML attributes: it keeps the padding and is always shown.
        refreshableView.setVisibility(VISIBLE);
        setPadding(0, 0, 0, 0);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children given in layout XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) header.setPullLabel(pullLabel);
                if (includeEnd) footer.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) header.setRefreshingLabel(refreshingLabel);
                if (includeEnd) footer.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) header.setReleaseLabel(releaseLabel);
                if (includeEnd) footer.setReleaseLabel(releaseLabel);
            }
        };
    }

    /**
     * Header and footer drop to zero height at once, whereas the library scrolls them back out of
     * sight with an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        header.pulled(0, false);
        footer.pulled(0, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh runs, touches pass to the inner view so it keeps scrolling, whereas the
        // library by default holds them until the refresh ends.
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (pulling == null && dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                    pulling = header;
                } else if (pulling == null && dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                    pulling = footer;
                }
                break;
            default:
                pulling = null;
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = null;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    onInterceptTouchEvent(event);
                }
                if (pulling != null) {
                    int distance = pullDistance(event);
                    // The header or footer grows by changing its own height, whereas the library
                    // scrolls the whole layout to reveal it.
                    pulling.pulled(distance, distance >= releaseDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != null && pullDistance(event) >= releaseDistance) {
                    refreshing = true;
                    pulling.refreshing(releaseDistance);
                    if (onRefreshListener != null) {
                        if (pulling == header) {
                            onRefreshListener.onPullDownToRefresh(this);
                        } else {
                            onRefreshListener.onPullUpToRefresh(this);
                        }
                    }
                    return true;
                }
                onRefreshComplete();
                return true;
            default:
                onRefreshComplete();
                return true;
        }
    }

    private int pullDistance(MotionEvent event) {
        float dy = (event.getY() - initialY) / FRICTION;
        return (int) Math.max(0, pulling == header ? dy : -dy);
    }

    public enum Mode {
        /**
         * Only three modes here; the library also has DISABLED and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
