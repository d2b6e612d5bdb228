/*
 * Loads the next hot-list page when scrolling stops with the last row visible and the previous
 * page was full.
 */
package com.evrinor.fragment;

import android.widget.AbsListView;

/** Scrolled to the end of a full page of the hot list: loads the next page. */
class HotLiveScrollListener implements AbsListView.OnScrollListener {

    static final int PAGE_SIZE = 20;

    private final HotLiveFragment fragment;

    HotLiveScrollListener(HotLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && fragment.loadCount >= PAGE_SIZE) {
            // loadCount is zeroed before loading, so repeated idle events cannot fire a second
            // request for the same page. HotLiveHandler sets it again when the reply arrives.
            fragment.loadCount = 0;
            fragment.pageNo++;
            fragment.loadChannelList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
