/*
 * registerPush fails until setAccessId stores a nonzero id, then keeps returning the stored token;
 * every local message is queued under LOCAL_MESSAGES, which clearLocalNotifications removes, and a
 * set callback replaces doNotify.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Replacement of the push client (no push server here): registration makes the device token on
 * the device, and local messages are scheduled on the main looper and handed, when due, to the
 * notification callback.
 */
public class XGPushManager {
    public static final int ERROR_NO_ACCESS_ID = 10001;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Object LOCAL_MESSAGES = new Object();
    private static XGPushNotifactionCallback notifactionCallback;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        if (prefs.getLong(XGPushConfig.ACCESS_ID, 0) == 0) {
            callback.onFail(null, ERROR_NO_ACCESS_ID, "access id not set");
            return;
        }
        String token = prefs.getString(XGPushConfig.TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(XGPushConfig.TOKEN, token).apply();
        }
        if (XGPushConfig.debug) {
            Log.d("XGPushManager", "registered " + account + " " + token);
        }
        callback.onSuccess(token, 0);
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** Schedules the message for its date (yyyyMMdd), hour and minute. */
    public static void addLocalNotification(Context context, final XGLocalMessage msg) throws ParseException {
        long due = new SimpleDateFormat("yyyyMMdd H m").parse(msg.date + " " + msg.hour + " " + msg.min).getTime();
        final XGNotifaction notifaction = new XGNotifaction(context.getApplicationContext(), msg);
        // A due time already past gives zero delay, so the message fires at once.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (notifactionCallback == null) {
                    notifaction.doNotify();
                } else {
                    notifactionCallback.handleNotify(notifaction);
                }
            }
        }, LOCAL_MESSAGES, SystemClock.uptimeMillis() + Math.max(0, due - System.currentTimeMillis()));
    }

    public static void clearLocalNotifications(Context context) {
        handler.removeCallbacksAndMessages(LOCAL_MESSAGES);
    }

    /** Answers the message whose notification opened the activity, or null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGNotifaction.EXTRA_TITLE)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(XGNotifaction.EXTRA_TITLE),
                intent.getStringExtra(XGNotifaction.EXTRA_CONTENT));
    }

    public static void onActivityStoped(Activity activity) {
    }
}
