/*
 * Each call only logs through its own EventClient, which stays silent until
 * initWithKeyAndChannelId.
 */
package com.reyun.sdk;

import android.content.Context;

/** Replacement of the analytics client's tracking part: it records the events it would send. */
public class ReYunTrack {
    private static final EventClient client = new EventClient("ReYunTrack");

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        client.init(context, appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        client.record("register", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        client.record("login", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        client.record("payment", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static String getDeviceId() {
        return client.deviceId();
    }
}
