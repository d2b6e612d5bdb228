package com.evrinor.activity.push;

import android.util.Log;

import java.util.TimerTask;

/** The 30-second refresh's step on the main thread: notes when the broadcast last asked for its channel. */
class RefreshUiRunnable implements Runnable {

    private final TimerTask task;

    RefreshUiRunnable(TimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.d("NeteaseLiveStream", "refresh at " + task.scheduledExecutionTime());
    }
}
