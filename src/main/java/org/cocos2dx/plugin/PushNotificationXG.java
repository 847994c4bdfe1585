/*
 * Wraps a push-notification SDK for the plugin layer. The constructor stores the context and turns
 * off SDK debug output. configDeveloperInfo then sets the access id and key and registers the
 * device, with an account when one was given. It also installs a callback that shows incoming
 * notifications only while the app is not in the foreground. addLocalPush and clearLocalPushes
 * schedule and remove local notifications, and onResume and onPause report activity start and stop
 * to the SDK. The lifecycle methods cast mContext to Activity, so they need an Activity context.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class PushNotificationXG implements InterfaceUser {
    public static final String TAG = "PushNotificationXG";
    /**
     * Static, so it is shared by every instance: once one call stores an account, any later
     * configDeveloperInfo call that carries an account returns early.
     */
    private static String mAccount = null;
    protected Context mContext = null;
    protected PushNotificationXG mAdapter;
    /**
     * Set by the first configure call without an account, or by a successful registration with an
     * account; it stops repeated account-less configuration on this instance.
     */
    private boolean mIsInited = false;

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is foreground; a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager  am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        if(appProcessInfoList == null) {
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appProcessInfo :  appProcessInfoList) {
            if(appProcessInfo.processName.equals(packageName) &&
                    appProcessInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                 return true;
            }
        }
        return false;
    }

    public PushNotificationXG(Context context) {
        mContext = context;
        this.mAdapter = this;

        XGPushConfig.enableDebug(mContext, false);
    }

    public String getToken() {
        String token = XGPushConfig.getToken(mContext);
        Log.d("TPush", "PushNotificationXG getToken:" + token);
        return  token;
    }

    /**
     * Every key is read with getString, so one missing key throws and the catch below logs it and
     * ends the call without scheduling anything.
     */
    public void addLocalPush(final JSONObject info) {
        try {
            String pushTitle = info.getString("title");
            String pushContent = info.getString("content");
            String pushDate  = info.getString("date");
            String pushTime = info.getString("time");
            String sound = info.getString("sound");
            // The time must be "H:M" form: "08:30" gives hour "08" and minute "30". A string
            // without ':' throws at timeAry[1], which the Throwable catch absorbs.
            String[] timeAry = pushTime.split(":");
            String pushHour = timeAry[0];
            String pushMin = timeAry[1];

            XGLocalMessage local_msg = new XGLocalMessage();
            local_msg.setType(1);//1代表通知，2代表静默消息
            local_msg.setTitle(pushTitle);
            local_msg.setContent(pushContent);
            if (null != sound) {
                local_msg.setRing_raw(sound);
            }
            local_msg.setDate(pushDate);
            local_msg.setHour(pushHour);
            local_msg.setMin(pushMin);
            XGPushManager.addLocalNotification(mContext, local_msg);

            Log.d("TPush", "addLocalNotification:" + pushTitle + "," + pushContent + "," + pushDate + "," + pushTime);
        } catch (Throwable t) {
            Log.e("TPush", "addLocalPush failed", t);
        }

    }

    public void clearLocalPushes() {
        Log.d("TPush", "clearLocalPushes");
        XGPushManager.clearLocalNotifications(mContext);
    }

    /**
     * Gates on the account first: without "Account" it proceeds once per instance, and with one it
     * proceeds only while no account is stored yet. For example, a repeat call with the same map
     * and no account returns at the mIsInited check.
     */
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        String account = cpInfo.get("Account");
        if (account == null) {
            if (true == mIsInited) {
                return;
            }
            mIsInited = true;
        } else {
            if (mAccount != null) {
                return;
            }
            mAccount = account;
            Log.d("TPush", "PushNotificationXG account:" + mAccount);
        }

        String accessId = cpInfo.get("AccessId");
        String accessKey = cpInfo.get("AccessKey");

        Log.d("TPush", "PushNotificationXG accessId:" + accessId);
        // Long.parseLong throws NumberFormatException for a missing or non-numeric AccessId.
        // Nothing here catches it, so registration and the notify callback are then skipped.
        XGPushConfig.setAccessId(mContext, Long.parseLong(accessId));
        XGPushConfig.setAccessKey(mContext, accessKey);

        // An empty account string takes the account-less registration branch below.
        if (mAccount != null && !mAccount.isEmpty()) {
            XGPushManager.registerPush(mContext, mAccount, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);
                    // Only the account registration path marks the instance inited on success; the
                    // account-less path just logs.
                    mIsInited = true;
                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }
        else {
            XGPushManager.registerPush(mContext, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);
                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }

        // Installed on every call that gets this far, replacing the handler in the SDK each time.
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
                Log.i("test", "处理信鸽通知：" + xGNotifaction);
                // Only show the notification while the app is in the background
                boolean bShow = true;
                // While the app is in front the notification is dropped, not deferred; doNotify is
                // the only step that displays it.
                if (isAppOnForeground() == true) {
                    bShow = false;
                    Log.d("TPush", "isAppOnForeground, not show push");
                 }
                 if (bShow == true) {
                    Log.d("TPush", "now show push");
                    xGNotifaction.doNotify();
                }
            }
        });
    }

    // InterfaceUser implementation
	public void login() {}

	public void logout() {}

	public boolean isLogined() { return false; }

	public String getSessionID() { return null; }

	public void setDebugMode(boolean debug) {}

	public String getSDKVersion() {
	    return null;
	}

	public String getPluginVersion() {
	    return null;
	}

    /**
     * Replaces the activity's intent so later getIntent calls see the newest one; the cast needs
     * an Activity context.
     */
    public void onNewIntent(Intent intent) {
        ((Activity) mContext).setIntent(intent);
    }

    public void onResume() {
        Log.d("TPush", "PushNotificationXG onResume");
        // The click result returned by the SDK is only logged, not passed on.
        XGPushClickedResult click = XGPushManager.onActivityStarted((Activity) mContext);
        Log.d("TPush", "onResumeXGPushClickedResult:" + click);
    }

    public void onPause() {
        Log.d("TPush", "PushNotificationXG onPause");
        XGPushManager.onActivityStoped((Activity) mContext);
    }

}
