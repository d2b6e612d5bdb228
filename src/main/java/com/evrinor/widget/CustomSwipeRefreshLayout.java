package com.evrinor.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can also start a refresh from code: the spinner shows and the
 * refresh listener is called as if the user had pulled.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Called when a refresh starts, by a pull or from code. */
    public interface CustomOnRefreshListener {
        void onRefresh();
    }

    /** Another name for {@link CustomOnRefreshListener}, which some callers implement. */
    public interface OnCustomRefreshListener extends CustomOnRefreshListener {
    }

    private OnRefreshListener refreshListener;
    private CustomOnRefreshListener customListener;
    private final Runnable showSpinner = new Runnable() {
        @Override
        public void run() {
            setRefreshing(true);
        }
    };

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // One listener on the base class hands each pull on to whichever listeners are set here.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setCustomOnRefreshListener(CustomOnRefreshListener listener) {
        customListener = listener;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (customListener != null) {
            customListener.onRefresh();
        }
    }

    /**
     * Shows the spinner and calls the listeners, once the layout has been attached (posted, so
     * the caller's setup finishes first).
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                notifyRefresh();
            }
        });
    }

    /** Same as {@link #startRefresh()}. */
    public void startRefreshing() {
        startRefresh();
    }

    /** Same as {@link #startRefresh()}. */
    public void autoRefresh() {
        startRefresh();
    }

    /** Same as {@link #startRefresh()}. */
    public void setAutoRefresh() {
        startRefresh();
    }

    /**
     * Shows the spinner only (posted, like {@link #startRefresh()}); the caller loads by itself.
     * A setRefreshing(false) before it runs cancels it.
     */
    public void showRefreshing() {
        removeCallbacks(showSpinner);
        post(showSpinner);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            removeCallbacks(showSpinner);
        }
        super.setRefreshing(refreshing);
    }

    /** Hides the spinner. */
    public void stopRefresh() {
        setRefreshing(false);
    }
}
