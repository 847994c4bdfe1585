package com.tencent.android.tpush;

/** Replacement of the push client's registration callback. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
