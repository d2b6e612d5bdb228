/*
 * Swaps the footer's label for a spinner, then asks the host for the following page by raising
 * pageNo before calling requestList.
 */
package com.evrinor.fragment;

import android.view.View;

/** The footer: the next page of KTV dates. */
class LoadMoreClickListener implements View.OnClickListener {
    private final KtvFragment host;

    LoadMoreClickListener(KtvFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.footerLoadText.setVisibility(View.GONE);
        host.footerProgressBar.setVisibility(View.VISIBLE);
        host.pageNo++;
        host.requestList();
    }
}
