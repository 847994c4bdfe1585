package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in of the cocos2d-x plug-in framework's SocialWrapper: it logs each social result that the
 * game would receive.
 */
public class SocialWrapper {
    public static void onSocialResult(InterfaceSocial obj, int ret, String msg) {
        // This stub only logs, unlike cocos2d-x, which passes the result to native code.
        Log.i("SocialWrapper", "onSocialResult " + obj.getClass().getSimpleName() + " " + ret + " " + msg);
    }
}
