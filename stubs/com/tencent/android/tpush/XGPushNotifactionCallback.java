package com.tencent.android.tpush;

/** Replacement of the push client's callback that decides whether a due notification shows. */
public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction xGNotifaction);
}
