package com.evrinor.activity.push;

import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.base.BaseActivity;
import com.evrinor.message.LXMessage;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.LiveReleaseLXPop;

/** The host published a date in the broadcast: the viewers hear of it (they can apply from the room). */
class LxReleaseListener implements LiveReleaseLXPop.SubmitListener {

    private final MediaPreviewActivity host;

    LxReleaseListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            return;
        }
        ToastUtils.show("侣行发布成功");
        LXMessage release = new LXMessage(MediaPreviewActivity.releaseType, "发布了侣行，快来报名吧");
        release.setExtra(BaseActivity.sharedData.getData("grade"));
        ChatHelper.sendMessage(release);
    }
}
