package com.evrinor.widget;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Scroll listener that pauses image loading while a list moves: adapters load row images only
 * while {@link #isLoadImg} is set, and on coming to rest the rows are redrawn to load them.
 */
public class ListViewOnscrollLister implements AbsListView.OnScrollListener {

    /** Read by adapters before they request a row image; shared by every list. */
    public static boolean isLoadImg = true;

    private final BaseAdapter adapter;

    public ListViewOnscrollLister(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isLoadImg = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                isLoadImg = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only the scroll state matters here.
    }
}
