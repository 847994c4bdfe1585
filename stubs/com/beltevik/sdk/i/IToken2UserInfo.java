package com.beltevik.sdk.i;

import com.beltevik.sdk.modle.UserInfo;

/** Stand-in of the sign-in and billing SDK's token sign-in callback. */
public interface IToken2UserInfo {
    void onSuccess(UserInfo userinfo);

    void onFailed();
}
