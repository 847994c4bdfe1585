package com.beltevik.sdk.i;

/** Stand-in of the sign-in and billing SDK's pay callback. */
public interface ILongPayCallback {
    void onSuccess();

    void onFailed();

    void onCancel();
}
