package com.evrinor.activity.ktv;

import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/** Closing a date with a chat group: the group is dissolved (off the main thread), then the date is closed. */
class DeleteEatRunnable implements Runnable {
    private final MyReleaseKtvDetailActivity host;

    DeleteEatRunnable(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().exitAndDeleteGroup(host.eatStatus);
        } catch (EaseMobException e) {
            // already gone: the date is closed all the same
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                host.cancelApplicant();
            }
        });
    }
}
