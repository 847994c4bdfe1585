/*
 * Holds one AsyncHttpClient on ports 80 and 443 and POSTs string bodies through it, passing each
 * response to the caller's handler.
 */
package com.weltazo.tool;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ByteArrayEntity;

public class HttpUtil {
	private AsyncHttpClient client;

	private HttpUtil(AsyncHttpClient client) {
		this.client = client;
	}

	/**
	 * An HTTPS client on ports 80 and 443 that accepts the server's own certificate.
	 */
	public static HttpUtil newHttpsIntance(Context context) {
		return new HttpUtil(new AsyncHttpClient(true, 80, 443));
	}

	/**
	 * Posts body as a UTF-8 form.
	 */
	public void httpsPost(Context context, String url, String body, AsyncHttpResponseHandler handler) {
		// The string goes out unchanged as UTF-8 bytes, so it must already be url-encoded; a null
		// body throws NullPointerException here before any request starts.
		client.post(context, url, new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8)),
				"application/x-www-form-urlencoded", handler);
	}
}
