/*
 * Receives the chat-room join result for one channel and hides the loading dialog. On success it
 * starts NEVideoPlayerActivity with that channel's info.
 */
package com.evrinor.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.hxhelper.ChatHelper;

/** In the channel's chat room: the viewer opens; when joining failed, the user is told. */
class JoinRoomCallback implements ChatHelper.JoinCallback {

    private final HotLiveFragment fragment;
    private final LiveChannelInfo channelInfo;

    JoinRoomCallback(HotLiveFragment fragment, LiveChannelInfo channelInfo) {
        this.fragment = fragment;
        this.channelInfo = channelInfo;
    }

    @Override
    public void onResult(boolean success) {
        // Hidden before the Activity check, so the dialog closes even if the fragment has since
        // detached; nothing else happens in that case.
        fragment.loadingDialog.hideLoading();
        if (fragment.getActivity() == null) {
            return;
        }
        if (!success) {
            Toast.makeText(fragment.getActivity(), "进入直播间失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), NEVideoPlayerActivity.class);
        intent.putExtra("liveChannelInfo", channelInfo);
        fragment.startActivity(intent);
    }
}
