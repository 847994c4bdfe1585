/*
 * Each call passes its arguments to one shared EventClient, which logs nothing before
 * initWithKeyAndChannelId; the heartbeat re-posts itself on a main-looper Handler every 300000 ms,
 * and startHeartBeat clears any queued beat first so repeated starts keep a single chain.
 */
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Replacement of the analytics client's game part: it records the events it would send, and a
 * heartbeat every five minutes from startHeartBeat until exitSdk.
 */
public class ReYunGame {
    public enum Gender {
        M, F, O
    }

    private static final EventClient client = new EventClient("ReYunGame");
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            client.record("heartbeat");
            handler.postDelayed(this, 300000L);
        }
    };

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        client.init(context, appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
            String serverId, String roleName) {
        client.record("register", accountId, accountType, gender, age, serverId, roleName);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
            Gender gender, String age) {
        client.record("login", accountId, level, serverId, roleName, gender, age);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount,
            float virtualCoinAmount, String iapName, int iapAmount, int level) {
        client.record("payment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName,
                iapAmount, level);
    }

    public static String getDeviceId() {
        return client.deviceId();
    }

    public static void startHeartBeat(Context context) {
        handler.removeCallbacks(heartBeat);
        handler.post(heartBeat);
    }

    public static boolean isAppOnForeground() {
        if (client.context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) client.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.equals(client.context.getPackageName())
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void exitSdk() {
        handler.removeCallbacks(heartBeat);
    }
}
