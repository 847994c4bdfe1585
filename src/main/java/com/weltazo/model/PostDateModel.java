/*
 * A plain holder with getters, setters and no checks. changePostDataModel fills only appId, so the
 * rest stays at defaults until set.
 */
package com.weltazo.model;

import java.util.List;

/**
 * The JSON of one upload: the app, the queued rows' data, the time and the device.
 */
public class PostDateModel {
	private String appId;
	/**
	 * Null until set, not an empty list.
	 */
	private List<String> data;
	private long ts;
	private String deviceId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
