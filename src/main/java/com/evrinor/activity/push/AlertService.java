/*
 * Unbound service that turns an "alert" extra in its start intent into an ongoing error
 * notification. Each alert replaces the previous one because all use the same id. describe maps
 * the known alert names to the Chinese text shown and passes any other value through unchanged.
 * The notification is cancelled in onDestroy, so it lasts only as long as the service runs.
 */
package com.evrinor.activity.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Tells the host of a broadcast's error (the extra "alert", e.g. MSG_URL_NOT_AUTH) in a
 * notification that stays until the broadcast stops the service.
 */
public class AlertService extends Service {

    /**
     * Shared id for every alert, so a new alert updates the single notification instead of
     * stacking another.
     */
    static final int NOTIFY_ID = 0x4c56;
    private static final String CHANNEL = "live_alerts";
    private String lastAlert;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a start without the extra, posts nothing and leaves any earlier
        // notification in place.
        lastAlert = intent == null ? null : intent.getStringExtra("alert");
        if (lastAlert != null) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From API 26 a notification needs a channel. Creating a channel that already exists
            // on a later alert does not add a second one.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "直播提醒", NotificationManager.IMPORTANCE_HIGH));
                builder = new Notification.Builder(this, CHANNEL);
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle("直播出错了")
                    .setContentText(describe(lastAlert))
                    .setOngoing(true);
            manager.notify(NOTIFY_ID, builder.build());
        }
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    /** The error as the host reads it. */
    static String describe(String alert) {
        if ("MSG_URL_NOT_AUTH".equals(alert)) {
            return "推流地址未授权";
        } else if ("MSG_INIT_LIVESTREAMING_ERROR".equals(alert)) {
            return "直播初始化失败";
        } else if ("MSG_STOP_LIVESTREAMING_ERROR".equals(alert)) {
            return "停止直播失败";
        } else if ("MSG_AUDIO_PROCESS_ERROR".equals(alert)) {
            return "音频处理出错";
        } else if ("MSG_VIDEO_PROCESS_ERROR".equals(alert)) {
            return "视频处理出错";
        } else if ("MSG_HW_VIDEO_PACKET_ERROR".equals(alert)) {
            return "硬件编码出错";
        }
        return alert;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        super.onDestroy();
    }
}
