/*
 * Periodically uploads queued records from the local database to a server. The constructor starts
 * a main-looper Handler that ticks every 300000 ms. Each tick calls readyData, which reads the app
 * id from manifest meta-data and, unless a post is in flight, does the following: it loads the
 * waiting, failed and sending rows, marks them as sending, and packs them into one PostDateModel.
 * It then encodes, AES-encrypts and posts that model. HttpResponseHandler marks the rows succeeded
 * or failed and clears the shared isSending flag. The context must be an Activity because the post
 * is started through runOnUiThread.
 */
package com.weltazo.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weltazo.constant.Constant;
import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.weltazo.inf.OnSendListener;
import com.weltazo.model.PostDateModel;
import com.ilongyuan.encryption.EncryptionTool;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

/**
 * SendDataPool
 * 
 * 数据上传服务
 *
 */
public class SendDataPool {

	private Context context;

	/**
	 * Created lazily by getSdkCenterInit. Calls after the first ignore their context argument.
	 */
	private static SendDataPool mPool;

	/**
	 * Set just before a post and cleared only in the response callbacks. While it is set,
	 * readyData skips the send.
	 */
	public static boolean isSending = false;
	public final int DELAYED_WHAT = 1;

	public static OnSendListener onSendListener;

	public static SendDataPool getSdkCenterInit(Context context) {
		if (mPool == null)
			mPool = new SendDataPool(context);
		return mPool;
	}

	public SendDataPool(Context context) {
		this.context = context;
		handQueue(context);
	}

	public synchronized void readyData() throws PackageManager.NameNotFoundException {
		String appID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.get(META_APPID));
		if (!isSending)
			sendService(getDataFromDatabase(appID));
	}

	// 发送到服务器
	private synchronized void sendService(Map<String, Object> obj) {
		if (obj == null || obj.size() == 0) {// 没有可以发送的数据
			Log.e(Tag, "SendService data=null");
			return;
		}
		// Removes any pending tick and schedules a new one, so the next poll is counted from this
		// send.
		sendHandMsg();
		isSending = true;


		// 包装给服务器
		PostDateModel data = (PostDateModel) obj.get("postData");
		// Kept so the response handler updates exactly the rows that went out in this post.
		final ArrayList<PostDateTable> tabdata = (ArrayList<PostDateTable>) obj.get("tabdata");
		String origData = JSON.toJSONString(data);
		// Applies the replacements from VariableConfig.encodeMap before the text is encrypted.
		origData = tranEncode(origData);

		System.out.println("数据发送：" + origData);
		Log.d("sendData", "准备发送数据：" + origData);

		// Only the encrypted form of the payload is posted. Every '+' is then turned into %2B so a
		// form decoder does not read it as a space.
		String sendingData = EncryptionTool.aesEncryptStringWithBase64(origData, EncryptionTool.KEY, EncryptionTool.IV);
		sendingData = "data=" + sendingData;
		sendingData = sendingData.replaceAll("[+]", "%2B");

		final String postBody = sendingData;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String url = "https://test.dataserver.example" + Constant.URL_ADD_BASE64;
				HttpUtil.newHttpsIntance(context).httpsPost(context,url,  postBody, new HttpResponseHandler(tabdata));
			}
		});
	}

	// 从数据库获取数据
	@SuppressWarnings("unchecked")
	private Map<String, Object> getDataFromDatabase(String appID) {
		// 过滤等待中，未成功的，
		ArrayList<PostDateTable> datas = PostDataDAO.getAllByAppIDAndSendStatu(context, appID, SendType.WAIT,
				SendType.FAIL, SendType.SENDING);
		Map<String, Object> obj = new HashMap<String, Object>();
		if (datas == null || datas.size() == 0) {// 没有可以发送的数据
			// An empty map is how sendService learns there is nothing to send.
			return obj;
		} else {
			// 给需要传输的数据添加标识状态
			updataSendStatus(datas, SendType.SENDING);
		}

		ArrayList<String> sendData = new ArrayList<String>();
		// 遍历添加data数组数据
		Iterator<PostDateTable> rows = datas.iterator();
		while (rows.hasNext()) {
			PostDateTable pt = rows.next();
			sendData.add(pt.getData());
		}

		// Fields other than app id, data, timestamp and device id are taken from the first row
		// only.
		PostDateModel postData = datas.get(0).changePostDataModel();
		postData.setAppId(appID);
		postData.setData(sendData);
		postData.setTs(DeviceUtil.getOffsetTime());
		postData.setDeviceId(DeviceUtil.getIMEI(context));

		obj.put("postData", postData);
		obj.put("tabdata", datas);
		return obj;
	}

	private void sendHandMsg() {
		// Removing the pending message first keeps at most one tick queued at a time.
		handler.removeMessages(DELAYED_WHAT);
		Message message = handler.obtainMessage(DELAYED_WHAT);
		handler.sendMessageDelayed(message, 300000L);
	}

	public Handler handler;

	private void handQueue(Context context) {
		handler = new Handler(context.getMainLooper()) {
			public void handleMessage(Message msg) {
				try {

					Logd.e("tag_handler", "001 =====");
					readyData();
					// Rescheduling here keeps the polling loop alive. If readyData throws, this
					// line is skipped.
					sendHandMsg();// 循环调用
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};

		Message message = handler.obtainMessage(DELAYED_WHAT);
		// The first upload attempt comes five minutes after construction, not immediately.
		handler.sendMessageDelayed(message, 300000L);

	}

	public final String META_APPID = "BELTEVIK_APPID";
	public final String Tag = SendDataPool.class.getSimpleName();

	class HttpResponseHandler extends AsyncHttpResponseHandler {

		ArrayList<PostDateTable> tabdata;

		public HttpResponseHandler(ArrayList<PostDateTable> tabdata) {
			super();
			this.tabdata = tabdata;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (responseBody != null)
				Log.e(Tag, "数据发送失败：" + new String(responseBody));

			updataSendStatus(tabdata, SendType.FAIL);
			isSending = false;

			if (onSendListener != null) {
				// The listener is told how many rows were in the failed post.
				onSendListener.onFail(tabdata.size());
			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null)
				Log.e(Tag, "数据发送成功：" + new String(responseBody));

			updataSendStatus(tabdata, SendType.SUCCESSS);
			isSending = false;
			if (onSendListener != null) {
				// The listener is told how many rows were in the successful post.
				onSendListener.onSuccess(tabdata.size());
			}

		}

	}

	// 更新数据的发送状态
	public void updataSendStatus(ArrayList<PostDateTable> datas, SendType type) {
		// Each row gets the new status and is written back to the database one at a time.
		Iterator<PostDateTable> ite = datas.iterator();
		while (ite.hasNext()) {
			PostDateTable data = ite.next();
			data.setSendType(type);
			PostDataDAO.updataSendtatu(context, data);
		}

	}

	// 转化编码
	private String tranEncode(String origData) {
		// Each map key is used as a regular expression, and the replacements run in the map's
		// iteration order.
		for (Map.Entry<String, String> en : VariableConfig.encodeMap.entrySet()) {
			origData = origData.replaceAll(en.getKey(), en.getValue());
		}
		return origData;
	}

}
