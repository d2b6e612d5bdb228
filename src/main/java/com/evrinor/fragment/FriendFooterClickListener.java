/*
 * Shows the footer spinner and loading text, then loads the current pageNo with isRefresh false,
 * so the reply is appended. FriendListCallback advances pageNo only after that page has arrived.
 */
package com.evrinor.fragment;

import android.view.View;

import com.evrinor.R;

/** FriendFragment's footer: shows the loading state and appends the next page. */
class FriendFooterClickListener implements View.OnClickListener {

    private final FriendFragment fragment;

    FriendFooterClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.footerProgress.setVisibility(View.VISIBLE);
        fragment.footerLoadText.setText(R.string.list_footview_loading);
        fragment.loadPage(fragment.pageNo, false);
    }
}
