/*
 * Setters just store raw strings; XGPushManager parses date, hour and minute only when scheduling.
 */
package com.tencent.android.tpush;

/** Replacement of the push client's local message: what to show, and when. */
public class XGLocalMessage {
    int type;
    String title;
    String content;
    String ringRaw;
    String date;
    String hour;
    String min;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRing_raw(String ringRaw) {
        this.ringRaw = ringRaw;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
