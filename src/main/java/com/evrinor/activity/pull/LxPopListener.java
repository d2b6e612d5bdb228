package com.evrinor.activity.pull;

import com.evrinor.bean.LastEatInfo;
import com.evrinor.widget.LiveApplyLXPop;

/** 报名 in the host's date card: applies to the date. */
class LxPopListener implements LiveApplyLXPop.OnApplyListener {

    private final NEVideoPlayerActivity host;

    LxPopListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onApply(LastEatInfo eatInfo) {
        if (eatInfo != null) {
            host.applyLx(eatInfo);
        }
    }
}
