// Stand-in for the handmark "Android-PullToRefresh" library (com.handmark.pulltorefresh.library), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical frame around a scrollable view: a drag down at its top or up at its end, past a
 * threshold, starts a refresh through the listener; onRefreshComplete resets it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY. This stub has only these four.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private TextView headerLayout;
    private TextView footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private final int touchSlop;
    private final int refreshThreshold;
    private float initialY;
    private float lastY;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is fixed at 60dp here, where the library uses the measured size of its
        // loading layout.
        refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The indicators are bare TextViews that grow in height as the user pulls. The library
        // uses loading layouts with an icon and label and scrolls the frame instead.
        headerLayout = createIndicator(context);
        footerLayout = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This always zeroes both indicators at once, with no smooth scroll back and no check that a
     * refresh was running.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        setIndicatorHeight(headerLayout, 0);
        setIndicatorHeight(footerLayout, 0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        beingDragged = true;
                        pullingFromStart = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        beingDragged = true;
                        pullingFromStart = false;
                    }
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    int distance = Math.round(Math.abs(lastY - initialY) / FRICTION);
                    TextView indicator = pullingFromStart ? headerLayout : footerLayout;
                    // The labels are fixed strings here, not taken from the library's string
                    // resources.
                    indicator.setText(distance >= refreshThreshold ? "松开刷新" : (pullingFromStart ? "下拉刷新" : "上拉加载"));
                    setIndicatorHeight(indicator, distance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    int distance = Math.round(Math.abs(lastY - initialY) / FRICTION);
                    if (distance >= refreshThreshold) {
                        startRefresh(pullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView indicator = fromStart ? headerLayout : footerLayout;
        indicator.setText("正在加载...");
        setIndicatorHeight(indicator, refreshThreshold);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
    }
}
