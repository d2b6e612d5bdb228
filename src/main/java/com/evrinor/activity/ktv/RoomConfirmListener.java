/*
 * Creates the date's chat group from the accepted applicants. Confirm checks the list on the main
 * thread, then copies the members, name and description. It calls EaseMob's blocking
 * createPrivateGroup on a new thread and posts the outcome back through a main-looper Handler.
 * Success goes to requestApplicants with the new group id; failure shows a toast.
 */
package com.evrinor.activity.ktv;

import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.evrinor.widget.CustomToast;

/**
 * Confirmed: a chat group for the publisher and the chosen applicants is created (off the main
 * thread), then the date's applicants are read again to give the group its members' date.
 */
class RoomConfirmListener implements com.evrinor.widget.ConfirmPopup.OnConfirmPopupCallback {
    /**
     * Passed to createPrivateGroup as the group's maximum member count.
     */
    static final int MAX_MEMBERS = 200;

    private final MyReleaseKtvDetailActivity host;

    RoomConfirmListener(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void confirm() {
        if (host.acceptedLoginIds.isEmpty()) {
            CustomToast.showToast(host, "还没有选择参加的人", 1000);
            return;
        }
        // Values are copied into final locals before the thread starts, so the worker reads none
        // of the activity's fields while the main thread may change them.
        final String[] members = host.acceptedLoginIds.toArray(new String[0]);
        final String name = host.currentEatInfo.getDest();
        final String desc = host.currentEatInfo.getMotive();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final EMGroup group = EMGroupManager.getInstance().createPrivateGroup(name, desc, members, true, MAX_MEMBERS);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            host.requestApplicants(group.getGroupId());
                        }
                    });
                } catch (final EaseMobException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(host, "群聊创建失败", 1000);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void cancel() {
    }
}
