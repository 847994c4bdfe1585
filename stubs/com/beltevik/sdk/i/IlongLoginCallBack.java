package com.beltevik.sdk.i;

/** Stand-in of the sign-in and billing SDK's login callback. */
public interface IlongLoginCallBack {
    void onSuccess(String auth_code);

    void onLogout();

    void onFailed(String msg);

    void onCancel();

    void onSwitchAccount(String auth_code);
}
