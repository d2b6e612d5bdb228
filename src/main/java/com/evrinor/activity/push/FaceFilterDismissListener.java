package com.evrinor.activity.push;

import android.view.View;
import android.widget.PopupWindow;

/** The beauty panel closed: the bottom bar and the chat come back. */
class FaceFilterDismissListener implements PopupWindow.OnDismissListener {

    private final MediaPreviewActivity host;

    FaceFilterDismissListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.ll_live_bottom_layout.setVisibility(View.VISIBLE);
        host.chatListView.setVisibility(View.VISIBLE);
    }
}
