/*
 * Formats time stamps for display.
 */
package com.beltevik.customerservice.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tool {
    /**
     * A readable date and time for a time stamp in milliseconds.
     */
    public static String getTime(long time) {
        // A new formatter is built per call, so no formatter state is shared. It uses the default
        // zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
