package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement of the push client's configuration (no push server here): the access id, the access
 * key and the device token are kept on the device.
 */
public class XGPushConfig {
    static final String ACCESS_ID = "accessId";
    static final String TOKEN = "token";
    static boolean debug;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong(ACCESS_ID, accessId).apply();
    }

    public static void setAccessKey(Context context, String accessKey) {
        prefs(context).edit().putString("accessKey", accessKey).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, null);
    }
}
