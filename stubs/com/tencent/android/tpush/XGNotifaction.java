/*
 * Each doNotify takes the next value of a static counter as both notification id and PendingIntent
 * request code, so successive notifications stay separate instead of replacing each other.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Replacement of the push client's pending notification: doNotify posts it through Android's
 * NotificationManager; a tap opens the app's launch activity with the message.
 */
public class XGNotifaction {
    static final String EXTRA_TITLE = "tpush_title";
    static final String EXTRA_CONTENT = "tpush_content";
    private static final String CHANNEL = "tpush";
    private static int nextId = 1;
    private final Context context;
    private final XGLocalMessage msg;

    XGNotifaction(Context context, XGLocalMessage msg) {
        this.context = context;
        this.msg = msg;
    }

    public void doNotify() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.content)
                .setAutoCancel(true);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.putExtra(EXTRA_TITLE, msg.title).putExtra(EXTRA_CONTENT, msg.content);
            builder.setContentIntent(PendingIntent.getActivity(context, nextId, open, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(nextId++, builder.build());
    }

    @Override
    public String toString() {
        return "XGNotifaction [title=" + msg.title + ", content=" + msg.content + "]";
    }
}
