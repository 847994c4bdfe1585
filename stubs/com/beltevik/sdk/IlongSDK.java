package com.beltevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IToken2UserInfo;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.modle.UserInfo;

/**
 * Stand-in of the sign-in and billing service's SDK (the service is not rebuilt here). It keeps the
 * callbacks of the last init and answers through them: pay is never paid, sign-in is refused,
 * unless a test's own call to setSignedIn or setTokenUser says otherwise.
 */
public class IlongSDK {
    private static final String TAG = "IlongSDK";
    private static final IlongSDK instance = new IlongSDK();
    private IlongLoginCallBack loginCallBack;
    private ILongPayCallback payCallback;
    private String authCode;
    private UserInfo tokenUser;

    public static IlongSDK getInstance() {
        return instance;
    }

    public IlongSDK setDebugModel(boolean debug) {
        return this;
    }

    public IlongSDK setBackEable(boolean backEnable) {
        return this;
    }

    public IlongSDK setShowLoginView(boolean show) {
        return this;
    }

    public void init(Activity activity, ILongInitCallback initCallback, IlongLoginCallBack loginCallBack,
            ILongPayCallback payCallback, ILongExitCallback exitCallback) {
        this.loginCallBack = loginCallBack;
        this.payCallback = payCallback;
        initCallback.onSuccess();
    }

    public void pay(Bundle order) {
        Log.i(TAG, "pay " + order.getString("app_order_id") + " " + order.getString("product_id") + " "
                + order.getString("amount") + " " + order.getString("app_uid"));
        payCallback.onFailed();
    }

    public void login() {
        if (authCode == null) {
            loginCallBack.onFailed("not signed in");
        } else {
            loginCallBack.onSuccess(authCode);
        }
    }

    public void logout() {
        loginCallBack.onLogout();
    }

    public void setUserToken(Context context, String token, IToken2UserInfo callback) {
        Log.i(TAG, "setUserToken " + token);
        if (tokenUser == null) {
            callback.onFailed();
        } else {
            callback.onSuccess(tokenUser);
        }
    }

    public void setUserInfo(String userInfo) {
        Log.i(TAG, "setUserInfo " + userInfo);
    }

    public void showUserCenter() {
        Log.i(TAG, "showUserCenter");
    }

    public void showFloatView() {
        Log.i(TAG, "showFloatView");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    /** For tests only: later logins succeed with this auth code. */
    public void setSignedIn(String authCode) {
        this.authCode = authCode;
    }

    /** For tests only: later token sign-ins succeed as this user. */
    public void setTokenUser(UserInfo user) {
        tokenUser = user;
    }

    /** For tests only: the service reports that the player switched to another account. */
    public void switchAccount(String authCode) {
        loginCallBack.onSwitchAccount(authCode);
    }
}
