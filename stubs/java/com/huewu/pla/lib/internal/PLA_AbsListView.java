// Stand-in for huewu's PLA (Pinterest-like adapter view) library (not served): the list base,
// here a ListView, and its scroll listener, which counts items (not rows) and the footers.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PLA_AbsListView extends ListView {

    /** Told of scrolling; positions count the adapter's items, then the footers. */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Positions as the listener counts them; a list of single items counts rows. */
    protected int[] itemRange(int firstRow, int visibleRows, int totalRows) {
        return new int[]{firstRow, visibleRows, totalRows};
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] items = itemRange(firstVisibleItem, visibleItemCount, totalItemCount);
                listener.onScroll(PLA_AbsListView.this, items[0], items[1], items[2]);
            }
        });
    }
}
