package com.reyun.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;

/**
 * Replacement of the analytics client's sending part (its data server can't be had): each event
 * that it would send is recorded in the log under the client's name, with the app key, the
 * channel and the device id; nothing is recorded before init.
 */
class EventClient {
    private final String name;
    Context context;
    private String appKey;
    private String channel;

    EventClient(String name) {
        this.name = name;
    }

    void init(Context context, String appKey, String channel) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.channel = channel;
    }

    void record(String event, Object... fields) {
        if (context != null) {
            Log.i(name, event + " appKey=" + appKey + " channel=" + channel + " deviceId=" + deviceId() + " "
                    + Arrays.toString(fields));
        }
    }

    String deviceId() {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
