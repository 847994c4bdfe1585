package com.beltevik.sdk.i;

/** Stand-in of the sign-in and billing SDK's init callback. */
public interface ILongInitCallback {
    void onSuccess();

    void onFailed();
}
