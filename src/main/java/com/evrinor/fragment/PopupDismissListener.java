/*
 * Rotates the host's right-hand icon back when the popup closes; when right_img is null nothing
 * happens.
 */
package com.evrinor.fragment;

import android.widget.PopupWindow;

/** The "+" menu closed: the "+" turns back. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final LXFragment host;

    PopupDismissListener(LXFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        if (host.right_img != null) {
            host.rotateIconClose(host.right_img);
        }
    }
}
