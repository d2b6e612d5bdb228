/*
 * Turns a tap on an audience entry into the screen's user card, passing on only the tapped
 * viewer's user id from the AudienceInfo.
 */
package com.evrinor.activity.pull;

import com.evrinor.adapter.AudienceAdapter;
import com.evrinor.bean.AudienceInfo;

/** A tap on a viewer's head: that viewer's card. */
class AudienceClickListener implements AudienceAdapter.OnAudienceClickListener {

    private final NEVideoPlayerActivity host;

    AudienceClickListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onAudienceClick(AudienceInfo audience) {
        host.showUserInfoPop(audience.getUserId());
    }
}
