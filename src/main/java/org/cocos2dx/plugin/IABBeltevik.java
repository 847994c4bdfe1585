/*
 * Adapts the IlongSDK to the plugin's IAP interface. The constructor needs an Activity as its
 * context. It initialises the SDK on the main thread and registers callbacks: login results go to
 * a SocialBelteVik and payment results go to IAPWrapper.onPayResult. payForProduct copies order
 * fields from a table into a Bundle and posts IlongSDK.pay on the main thread. onPause and
 * onResume forward those lifecycle events the same way.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressLint("NewApi")
public class IABBeltevik implements InterfaceIAP {
	public static final String TAG = "IABBelteVik";
	
	String mCurrencyCode = "";
	  
	Context mContext;
	IABBeltevik mAdapter;
	
	ArrayList<String> mAllProductIdentifiers;
	ArrayList<String> mProductIdentifiers;

	private boolean mIsInited = false; // 是否已经初始化过了
	
	/**
	 * Reused by every payForProduct call. Each key is overwritten, so a field missing from a later
	 * order is stored as null rather than kept.
	 */
	Bundle bundle = new Bundle();
	SocialBelteVik mBeltevik;
	
	boolean mOsInComsumeState = false;  // 是否在消费状态
	boolean mIsQueryInventory = false;  // 是否已经在查询
	String mAccountID;
	String mZoneID;
	String mPublicKey;
	/**
	 * Order id of the most recent payForProduct call.
	 */
	String mPayTag;
	public IABBeltevik (Context context) {
		mIsInited = true;
		mAdapter = this;
		mContext = context;
		// The cast throws ClassCastException if the context is not an Activity; the same cast is
		// used again for init.
		mBeltevik=new SocialBelteVik((Activity) mContext);
    	PluginWrapper.runOnMainThread(new Runnable(){
    		
    	@Override
		public void run() {
    			//初始化SDK
    			IlongSDK.getInstance().setDebugModel(false). setBackEable (true). init((Activity) mContext,	new ILongInitCallback(){
    				// Both init outcomes are ignored, so a failed init is not reported to the
    				// plugin.
    				@Override
    				public void onSuccess() {
    					
    				}
    				
    				@Override
    				public void onFailed() {
    					
    				}
    			},
    			
    			new IlongLoginCallBack() {
    				
    							@Override
    							public void onSuccess(String auth_code) {

    								// Passes the SDK's auth code on to SocialBelteVik; failure and
    								// cancel below pass null through the same method.
    								mBeltevik.onSignInSucceeded(auth_code);

    							}
    							
    							
    							@Override
    							public void onLogout() {
    								Log.e(TAG,"logout");
    								
    							}

    							@Override
    							public void onFailed(String msg) {
    								mBeltevik.onSignInSucceeded(null);
    								Log.e(TAG,"login failed");
    							}

    							@Override
    							public void onCancel() {
    								mBeltevik.onSignInSucceeded(null);
    								Log.e(TAG,"login cancel");
    							}

    							@Override
    							public void onSwitchAccount(String auth_code) {//切换账号
    								// An account switch is reported as a state change, not as a
    								// new sign-in.
    								mBeltevik.onStateChange();
    								Log.e(TAG,"onSwitchAccount, "+auth_code);
    							}
    							
    						}, new ILongPayCallback() {
    							
    							@Override
    			                public void onSuccess() {
    								// Payment results carry TAG as their third argument, not the
    								// order id in mPayTag.
    								IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_SUCCESS ,TAG);
    								Log.e(TAG,"pay success");
    			                }

    			                @Override
    			                public void onFailed() {
    			                	IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_FAIL ,TAG);
    								Log.e(TAG,"pay failed");
    			                }

    			                @Override
    			                public void onCancel() {
    			                	IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_CANCEL ,TAG);
    								Log.e(TAG,"pay cancel");
    			                }
    			                
    						}, new ILongExitCallback() {
    							
    							@Override
    							public void onExit() {
    								// Exit only logs; no result reaches the plugin.
    								Log.e(TAG,"exit success");
    							}
    				
    				});
		
		}

    });
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Absent keys yield null, which is stored as is.
		String publicKey=cpInfo.get("publicKey");
		String zoneID=cpInfo.get("zoneID"); 
		String accountID=cpInfo.get("accountID");
		mZoneID=zoneID;
		mAccountID=accountID;
		mPublicKey = publicKey;
		
		mAdapter = this;
		
	}

	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
		
		
		mPayTag=cpInfo.get("orderId");
		
		// Order fields map from cpInfo keys to the SDK's bundle keys, for example price to amount
		// and url to notify_uri.
		bundle.putString("amount", cpInfo.get("price"));
		bundle.putString("app_order_id", cpInfo.get("orderId"));
		bundle.putString("app_uid",cpInfo.get("uid")); 
		bundle.putString("notify_uri", cpInfo.get("url"));
		bundle.putString("product_name",cpInfo.get("name" ));
		bundle.putString("product_id",cpInfo.get("productId"));
		bundle.putString("app_username",cpInfo.get("username") );
		
		// The runnable reads a copy made here, so a later call does not change this order.
		final Bundle order = new Bundle(bundle);
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	Log.e("call pay for product in java:",order.getString("app_order_id"));
            	IlongSDK.getInstance().pay(order);

            }
        });

	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}




	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getNoneVerifiedReceipt() {
		return null;
	}

	@Override
	public void removeNoneVerifiedReceipt(String jsonReceipt) {
		
	}

	
	
	public void onPayInSucceeded(int resultCode,String transactionId) {
    	 // Only a result code of 1 counts as success; any other code is reported as failure with
    	 // the given transaction id.
    	 if(1==resultCode){
    		 IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_SUCCESS ,transactionId);
    	 }else{
    		 IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_FAIL ,transactionId);
    	 }
    	
      
        
    }
	
	

    public void onPause() {			
    	// Forwarded on the main thread, like the SDK's other calls here.
    	PluginWrapper.runOnMainThread(new Runnable(){
    		
        	@Override
    		public void run() {
    			IlongSDK.getInstance().onPause();
        	}}
    	);  			
	}
	
    public void onResume() {
    	PluginWrapper.runOnMainThread(new Runnable(){
    		
        	@Override
    		public void run() {
    			IlongSDK.getInstance().onResume();
        	}}
    	);
    }

}
