/*
 * Swaps the footer text for the spinner, then increments pageNo before calling loadList, so the
 * request is made for the next page.
 */
package com.evrinor.fragment;

import android.view.View;

/** The footer: the next page of eat dates. */
class EatLoadMoreClickListener implements View.OnClickListener {
    private final EatFragment host;

    EatLoadMoreClickListener(EatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.footerLoadText.setVisibility(View.GONE);
        host.footerProgress.setVisibility(View.VISIBLE);
        host.pageNo++;
        host.loadList();
    }
}
