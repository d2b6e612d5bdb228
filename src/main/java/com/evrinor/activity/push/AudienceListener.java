/*
 * On the broadcasting screen, turns a tap on an audience entry into that viewer's user card,
 * passing on only the tapped viewer's user id.
 */
package com.evrinor.activity.push;

import com.evrinor.adapter.AudienceAdapter;
import com.evrinor.bean.AudienceInfo;

/** A tap on a viewer's head: that viewer's card. */
class AudienceListener implements AudienceAdapter.OnAudienceClickListener {

    private final MediaPreviewActivity host;

    AudienceListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onAudienceClick(AudienceInfo audience) {
        host.showUserInfo(audience.getUserId());
    }
}
