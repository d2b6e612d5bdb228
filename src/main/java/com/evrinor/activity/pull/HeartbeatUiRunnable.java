package com.evrinor.activity.pull;

import android.util.Log;

import java.util.TimerTask;

/** The heartbeat's step on the main thread: notes when the room last asked for its channel's state. */
class HeartbeatUiRunnable implements Runnable {

    private final TimerTask task;

    HeartbeatUiRunnable(TimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.d(NEVideoPlayerActivity.TAG, "heartbeat at " + task.scheduledExecutionTime());
    }
}
