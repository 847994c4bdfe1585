package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the cocos2d-x plug-in framework's PluginWrapper (the game engine is not rebuilt
 * here): it runs the plug-ins' posted work on the main looper.
 */
public class PluginWrapper {
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable r) {
        sMainThreadHandler.post(r);
    }
}
