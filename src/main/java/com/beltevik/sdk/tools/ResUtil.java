/*
 * Wraps getIdentifier for the resource kinds the SDK uses. Each kind is a one-line call to
 * getResId with its type.
 */
package com.beltevik.sdk.tools;

import android.content.Context;

/**
 * Resource ids by name in the app's package; 0 when there is none.
 */
public class ResUtil {
    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        // Searches only the context's own package. For example, getDrawableId(context,
        // "ilong_pay_card") asks for drawable "ilong_pay_card" there.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
