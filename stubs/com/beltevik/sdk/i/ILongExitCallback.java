package com.beltevik.sdk.i;

/** Stand-in of the sign-in and billing SDK's exit callback. */
public interface ILongExitCallback {
    void onExit();
}
