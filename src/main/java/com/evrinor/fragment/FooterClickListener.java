package com.evrinor.fragment;

import android.view.View;

/** CloselyFragment's footer: shows the loading state and asks for the next page. */
class FooterClickListener implements View.OnClickListener {

    private final CloselyFragment fragment;

    FooterClickListener(CloselyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.footerProgress.setVisibility(View.VISIBLE);
        fragment.footerLoadText.setText("正在获取更多数据...");
        fragment.loadPage(fragment.pageNo);
    }
}
