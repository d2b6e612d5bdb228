/* Stand-in for EaseUI 2.x (Easemob's UI kit, not served): tells the user of a message that arrived while no chat screen is in front. */
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class EaseNotifier {
    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "ease_messages";
    private Context appContext;
    private int notified;

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Posts a system notification "nick: text" (once a chat screen has given the notifier a context). */
    @SuppressWarnings("deprecation")
    public synchronized void onNewMsg(EMMessage message) {
        notified++;
        if (appContext == null || message == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = message.getBody() instanceof TextMessageBody
                ? ((TextMessageBody) message.getBody()).getMessage() : "[消息]";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText(text)
                .setNumber(notified)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public synchronized int getNotifiedCount() {
        return notified;
    }
}
