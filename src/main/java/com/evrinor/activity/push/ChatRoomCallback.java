/*
 * Takes the result of the chat-room request made for StartLiveActivity and picks the next backend
 * step: on success the new room id goes to either a channel renewal or a channel creation, and on
 * failure the loading ends and a toast names the room and the error.
 */
package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.hxhelper.ChatHelper;

/** The broadcast's chat room made: the channel is created, or (known already) renewed for this broadcast. */
class ChatRoomCallback implements ChatHelper.RoomCallback {

    private final StartLiveActivity activity;
    private final String roomName;

    ChatRoomCallback(StartLiveActivity activity, String roomName) {
        this.activity = activity;
        this.roomName = roomName;
    }

    @Override
    public void onSuccess(String chatRoomId) {
        // A channel counts as known only when both channelInfo and a non-empty roomId are set, as
        // LoadLiveInfoCallback leaves them; an empty roomId falls through to creating a new
        // channel.
        if (activity.channelInfo != null && activity.roomId != null && !activity.roomId.isEmpty()) {
            activity.updateChannel(chatRoomId, true);
        } else {
            activity.createChannel(chatRoomId);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The setup stops here, so the loading is hidden before the error toast.
        activity.loadingDialog.hideLoading();
        Toast.makeText(activity, "创建聊天室“" + roomName + "”失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
