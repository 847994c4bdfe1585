/*
 * Bridges a game SDK (IlongSDK) into the social plugin interface. The constructor posts SDK
 * initialisation to the main thread with callbacks for init, login, payment and exit. Login
 * outcomes reach SocialWrapper through onSignInSucceeded (result 5 with the code, or 6), and
 * account switches go through onStateChange (result 7). configDeveloperInfo signs in with a
 * supplied token, and setUserInfo reshapes role data into a JSON string for the SDK. Most SDK
 * calls are wrapped in PluginWrapper.runOnMainThread. mToken and authorizationCode are static and
 * shared across instances.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IToken2UserInfo;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.modle.UserInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class SocialBelteVik implements InterfaceSocial {
	
    public static final String TAG = "SocialBelteVik";
    private Context mContext;
    private boolean mIsInited = false;
    private static String mToken = "";
    private static String authorizationCode = "";

    public SocialBelteVik(final Context context) {
        // Set to true before the posted init even runs and whatever its outcome, so it does not
        // mean the SDK initialised.
        mIsInited = true;
        this.mContext = context;
        PluginWrapper.runOnMainThread(new Runnable() {
        @Override
        public void run() {
            IlongSDK.getInstance()
            .setDebugModel(false)
            .setBackEable(true)
            .setShowLoginView(true)
            .init((Activity) mContext, new ILongInitCallback() {

                @Override
                public void onSuccess() {
                    Log.e(TAG, "init success");

                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "init failed");
                }

            }, new IlongLoginCallBack() {

                @Override
                public void onSuccess(String auth_code) {
                    // The last successful auth code is kept statically before being forwarded as
                    // result 5.
                    authorizationCode = auth_code;
                    onSignInSucceeded(auth_code);
                    Log.e(TAG, "login success");
                }

                @Override
                public void onLogout() {
                    Log.e(TAG, "logout");
                }

                @Override
                public void onFailed(String msg) {
                    // Failure and cancel both pass null, which onSignInSucceeded turns into result
                    // 6 with an empty message.
                    SocialBelteVik.this.onSignInSucceeded(null);
                    Log.e(TAG, "login failed");
                }

                @Override
                public void onCancel() {
                    SocialBelteVik.this.onSignInSucceeded(null);
                    Log.e(TAG, "login cancel");
                }

				@Override
				public void onSwitchAccount(String auth_code) {
					// A switch reports result 7 with an empty string; the new auth code only
					// reaches the log.
					SocialBelteVik.this.onStateChange();
					Log.e(TAG, "onSwitchAccount, " + auth_code);
				}

            }, new ILongPayCallback() {

                @Override
                public void onSuccess() {
                    Log.e(TAG, "pay success");
                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "pay failed");
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "pay cancel");
                }

            }, new ILongExitCallback(){// 退出回调接口
                @Override
                public void onExit() {//退出成功
                    Log.e(TAG, "exit success");
                }
            });
         }
       });
    }

    public void getToken(String lyuser_id)
    {
    }

    /**
     * Reads the "token" entry from cpInfo and, if present, hands it to the SDK on the main thread.
     * @param cpInfo Configuration Info as key-value pairs
     */
     public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

		mToken = cpInfo.get("token");
        // A missing or empty token ends the call, so no token sign-in is attempted.
        if (mToken == null || mToken.isEmpty()) return ;

		PluginWrapper.runOnMainThread(new Runnable() {
		@Override
            public void run() {
				// On success the SDK's floating view is shown; on failure only a toast appears and
				// no result reaches SocialWrapper.
				IToken2UserInfo token2UserInfo = new IToken2UserInfo() {
					@Override
					public void onSuccess(UserInfo userinfo) {
					    // 使用token授权登录成功
						IlongSDK.getInstance().showFloatView();
					}
					@Override
					public void onFailed() {
					    // 使用token登录失败，需要重新登录
						Toast.makeText(mContext, "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd", Toast.LENGTH_LONG).show();
					}
				};
                // The static mToken is read when the runnable runs on the main thread, not when it
                // was posted.
                IlongSDK.getInstance().setUserToken(mContext, mToken, token2UserInfo);
            }
        });
     }

    public void submitScore(String leaderboardID, String score)
    {
    }

    public void showLeaderboard(String leaderboardID)
    {
    }

    public void unlockAchievement(Hashtable<String, String> achInfo)
    {
    }

    public void showAchievements()
    {
    }

    /**
     * no use
     * @param debug no use
     */
    public void setDebugMode(boolean debug) {
    }

    /**
     * no use
     */
    public String getSDKVersion() {
        return null;
    }

    /**
     * no use
     */
    public String getPluginVersion() {
        return null;
    }

    /**
     * @see InterfaceSocial
     */
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IlongSDK.getInstance().login();
            }
        });
    }

    /**
     * @see InterfaceSocial
     */
    public void logout() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IlongSDK.getInstance().logout();
            }
        });
    }

    public void onPause() {
        PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IlongSDK.getInstance().onPause();
			}
		});
    }

    public void onResume() {
        PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IlongSDK.getInstance().onResume();
			}
		});
    }

	public void onStateChange() {
		// Result 7 tells the game layer the signed-in account changed.
		SocialWrapper.onSocialResult(this, 
				7, "");
	}
	
    // A null code reports result 6 (sign-in failed/cancelled), otherwise 5 with the code
    public void onSignInSucceeded(String code) {
		if (code == null) {
			SocialWrapper.onSocialResult(this, 
				6, "");
		}
		else {
			SocialWrapper.onSocialResult(this, 
                    5, code);
		}
    }
	public void showUserCenter() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IlongSDK.getInstance().showUserCenter();
			}
		});
	}

	/**
	 * Reads all eleven keys with getString and renames some: accountId becomes userId and zoneId
	 * becomes gameService. Eight fields are parsed with Integer.parseInt, so "zoneId":"12" gives
	 * gameService 12. A missing key, or a value such as "1.5" or one above Integer.MAX_VALUE,
	 * throws; it is caught and nothing is sent.
	 */
	public void setUserInfo(final JSONObject info)
	{
		try {
			String userId = info.getString("accountId");
			String roleName = info.getString("roleName");
			String gameService = info.getString("zoneId");
			String roleCreateChannel = info.getString("roleCreateChannel");
			String loginChannel = info.getString("loginChannel");
			String roleCreateTime = info.getString("roleCreateTime");
			String logoutTime = info.getString("logoutTime");
			String townhallLevel = info.getString("townhallLevel");
			String vipLevel = info.getString("vipLevel");
			String totalRecharge = info.getString("totalRecharge");
			String fightPower = info.getString("fightPower");

			JSONObject userInfo = new JSONObject();
			userInfo.put("gameService", Integer.parseInt(gameService));
			userInfo.put("userId", Integer.parseInt(userId));
			userInfo.put("roleName", roleName);
			userInfo.put("roleCreateChannel", roleCreateChannel);
			userInfo.put("loginChannel", loginChannel);
			userInfo.put("roleCreateTime", Integer.parseInt(roleCreateTime));
			userInfo.put("logoutTime", Integer.parseInt(logoutTime));
			userInfo.put("townhallLevel",  Integer.parseInt(townhallLevel));
			userInfo.put("vipLevel", Integer.parseInt(vipLevel));
			userInfo.put("totalRecharge", Integer.parseInt(totalRecharge));
			userInfo.put("fightPower", Integer.parseInt(fightPower));
			Log.e(TAG, "userInfo:" + userInfo.toString());
			// Unlike the other SDK calls, this runs on the caller's thread, not through
			// runOnMainThread.
			IlongSDK.getInstance().setUserInfo(userInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
