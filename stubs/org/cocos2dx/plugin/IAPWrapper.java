package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in of the cocos2d-x plug-in framework's IAPWrapper: it logs each pay result that the game
 * would receive.
 */
public class IAPWrapper {
    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;

    public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
        // This stub only logs, unlike cocos2d-x, which passes the result to native code.
        Log.i("IAPWrapper", "onPayResult " + obj.getClass().getSimpleName() + " " + ret + " " + msg);
    }
}
