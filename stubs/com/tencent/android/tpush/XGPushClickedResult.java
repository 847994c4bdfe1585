package com.tencent.android.tpush;

/** Replacement of the push client's answer to which message opened the activity. */
public class XGPushClickedResult {
    private final String title;
    private final String content;

    XGPushClickedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + "]";
    }
}
