/*
 * Reports register, login and payment events to two Reyun SDKs, ReYunGame and ReYunTrack, each
 * enabled separately by initReyun. Init must come first: it sets mIsReyunGameOn and
 * mIsReyunTrackOn inside a main-thread runnable, and the tracking calls check those flags. An SDK
 * whose key was "closed", or whose init has not yet run, is skipped. trackRegister, trackLogin,
 * trackPayment and onDestroy post their work to the main thread through PluginWrapper, while
 * logEvent calls the SDKs on the caller's thread. onStop and onResume together restart the game
 * SDK's heartbeat after the app was backgrounded.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.ReYunTrack;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReyun implements InterfaceAnalytics {

	Context mContext;
	/**
	 * Always this; the runnables read the SDK flags through it.
	 */
	AnalyticsReyun mAdapter;
	/**
	 * Starts true. onStop clears it only when the game SDK reports the app in the background, and
	 * onResume sets it back.
	 */
	boolean isActive = true;
	
	private boolean mIsInited = false; // 是否已经初始化过了
	
	/**
	 * Set on the main thread by initReyun when the matching key is not "closed". Both start false,
	 * so every tracking call does nothing for an SDK until then.
	 */
	private boolean mIsReyunGameOn = false;
	private boolean mIsReyunTrackOn = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AnalyticsReyun(Context context) {
		mContext = context;
		mAdapter = this;
	}

	/**
	 * onResume 生命周期，需手动调用，详细参见sdk的ReYunMobileGame代码接入方法
	 */
	public void onResume() {
		if (!isActive) {
			// The heartbeat restarts only on the first resume after a background stop; resumes
			// while already active do nothing.
			if (true == mIsReyunGameOn) {
				ReYunGame.startHeartBeat(mContext);
			}
			isActive = true;
		}
	}

	/**
	 * onStop 生命周期，需手动调用，详细参见sdk的ReYunMobileGame代码接入方法
	 */

	public void onStop() {
		if (true == mIsReyunGameOn) {
			if (!ReYunGame.isAppOnForeground())
				isActive = false;
		}
	}

	public void onDestroy() {
		PluginWrapper.runOnMainThread(new Runnable(){
		    @Override
		    public void run() {
				if (true == mAdapter.mIsReyunGameOn) {
					ReYunGame.exitSdk();
				}
		    }
		});
	}
	
	
	/**
	 * Init 的 gameKey 与 trackKey
	 * 
	 * @param params
	 *            json 对象，含 gameKey、trackKey、channelId；
	 *            值为 "closed" 的 key 不初始化对应的 SDK
	 */
	public void initReyun(final JSONObject params) {
		if (true != mIsInited) {
			// Set before the runnable is posted, so a second call is ignored even if the first one
			// failed on a missing key.
			mIsInited = true;
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						
						// getString throws JSONException for a missing key, which skips the rest.
						// For example, {gameKey:"closed", trackKey:"k", channelId:"c"} turns on
						// only ReYunTrack.
						if (!params.getString("gameKey").equals("closed")) {
							mAdapter.mIsReyunGameOn = true;
							ReYunGame.initWithKeyAndChannelId(mContext,
									params.getString("gameKey"),
									params.getString("channelId"));
						}
						
						if (!params.getString("trackKey").equals("closed")) {
							mAdapter.mIsReyunTrackOn = true;
							ReYunTrack.initWithKeyAndChannelId(mContext,
									params.getString("trackKey"),
									params.getString("channelId"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 新注册用户接口 accountId为注册用户ID
	 * 
	 * @param accountId
	 *            方法参见sdk的ReYunMobileGame代码接入文档
	 */
	public void trackRegister(final String accountId) {
		PluginWrapper.runOnMainThread(new Runnable(){
		    @Override
		    public void run() {
				if (true == mAdapter.mIsReyunGameOn) {
					ReYunGame.setRegisterWithAccountID(accountId, "registerd",
							ReYunGame.Gender.O, "0", "0", "");
				}
				
				if (true == mAdapter.mIsReyunTrackOn) {
					ReYunTrack.setRegisterWithAccountID(accountId);
				}
				Log.d("Reyun", "register account " + accountId);
		    }
		});
	}

	/**
	 * 登陆 accountId 为登陆ID
	 * 
	 * @param accountId
	 *            方法参见sdk的ReYunMobileGame代码接入文档
	 */
	public void trackLogin(final String accountId) {
		PluginWrapper.runOnMainThread(new Runnable(){
		    @Override
		    public void run() {
				if (true == mAdapter.mIsReyunGameOn) {
					ReYunGame.setLoginWithAccountID(accountId, 0, "0", "",
							ReYunGame.Gender.O, "0");
				}
				
				if (true == mAdapter.mIsReyunTrackOn) {
					ReYunTrack.setLoginSuccessBusiness(accountId);
				}
				Log.d("Reyun", "login account " + accountId);
		    }
		});
	}

	/**
	 * 获取设备ID 方法参见sdk的ReYunMobileGame代码接入文档
	 * 
	 * @return
	 */
	public String getDeviceId() {
		// The log line queries ReYunGame even when only ReYunTrack is on.
		Log.d("Reyun", "getDeviceId " + ReYunGame.getDeviceId());
		// Reads the flag without waiting for the init runnable, so before that runnable runs this
		// falls back to ReYunTrack.
		return (true == mAdapter.mIsReyunGameOn) ? ReYunGame.getDeviceId() : ReYunTrack.getDeviceId();
	}

	/**
	 * 充值接口 方法参见sdk的ReYunMobileGame代码接入文档
	 * 
	 * @param transactionId
	 * @param paymentType
	 * @param currencyType
	 * @param currencyAmount
	 */
	public void trackPayment(final String transactionId, final String paymentType,
			final String currencyType, final float currencyAmount) {
		PluginWrapper.runOnMainThread(new Runnable(){
		    @Override
		    public void run() {
				if (true == mAdapter.mIsReyunGameOn) {
					ReYunGame.setPayment(transactionId, paymentType,
							currencyType, currencyAmount, 0, "", 0, 0);
				}
				if (true == mAdapter.mIsReyunTrackOn) {
					ReYunTrack.setPayment(transactionId, paymentType,
							currencyType, currencyAmount);
				}
		    }
		});
	}

	@Override
	public void startSession(String appKey) {

	}

	@Override
	public void stopSession() {

	}

	@Override
	public void setSessionContinueMillis(int millis) {

	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {

	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public void logError(String errorId, String message) {

	}

	@Override
	public void logEvent(String eventId) {

	}

	/**
	 * 事件回调 eventId 事件ID（register、login、pay），需要和SDK文档的接入方法保持一致
	 * 
	 * @params account, serverId, roleName, level, transactionId, paymentType,
	 *         currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount
	 */
	@Override
	public void logEvent(String eventId, final Hashtable<String, String> paramMap) {
		// Unknown event ids are ignored. Fields come from paramMap by name; a missing one is null,
		// and Integer.parseInt or Float.parseFloat then throws out of this method.
		if (eventId.equals("register")) {
			if (true == mAdapter.mIsReyunTrackOn) {
				ReYunTrack.setRegisterWithAccountID(paramMap.get("account"));
			}
			
			if (true == mAdapter.mIsReyunGameOn) {
				ReYunGame.setRegisterWithAccountID(paramMap.get("account"),
						"registerd", ReYunGame.Gender.O, "0", paramMap.get("serverId"),
						paramMap.get("roleName"));
			}
		} else if (eventId.equals("login")) {
			if (true == mAdapter.mIsReyunTrackOn) {
				ReYunTrack.setLoginSuccessBusiness(paramMap.get("account"));
			}
			
			if (true == mAdapter.mIsReyunGameOn) {
				// level must be an integer string such as "12". Otherwise this throws after
				// ReYunTrack, if on, has already logged the login.
				ReYunGame.setLoginWithAccountID(paramMap.get("account"),
						Integer.parseInt(paramMap.get("level")), paramMap
								.get("serverId"), paramMap.get("roleName"),
						ReYunGame.Gender.O, "0");
			}
		} else if (eventId.equals("pay")) {
			if (true == mAdapter.mIsReyunTrackOn) {
				ReYunTrack.setPayment(paramMap.get("transactionId"),
						paramMap.get("paymentType"),
						paramMap.get("currencyType"),
						Float.parseFloat(paramMap.get("currencyAmount")));
			}

			if (true == mAdapter.mIsReyunGameOn) {
				// ReYunTrack, if on, has already recorded the payment here, so a bad
				// virtualCoinAmount or iapAmount leaves it logged by one SDK only.
				ReYunGame.setPayment(paramMap.get("transactionId"),
						paramMap.get("paymentType"),
						paramMap.get("currencyType"),
						Float.parseFloat(paramMap.get("currencyAmount")),
						Float.parseFloat(paramMap.get("virtualCoinAmount")),
						paramMap.get("iapName"),
						Integer.parseInt(paramMap.get("iapAmount")),
						Integer.parseInt(paramMap.get("level")));
			}
		}
	}

	@Override
	public void logTimedEventBegin(String eventId) {

	}

	@Override
	public void logTimedEventEnd(String eventId) {

	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

}
