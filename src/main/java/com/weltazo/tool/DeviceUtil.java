/*
 * Stores strings in one private preferences file and supplies a device id, falling back to a
 * random id kept in that file.
 */
package com.weltazo.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtil {
	private static final String DEVICE_ID = "DEVICE_ID";

	/**
	 * Keeps a value on the device under key.
	 */
	public static void saveData(Context context, String key, String value) {
		// apply() writes to disk in the background; the in-memory value can be read at once.
		context.getSharedPreferences("weltazo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * The value saved under key, or "" when none was.
	 */
	public static String getData(Context context, String key) {
		return context.getSharedPreferences("weltazo", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * The current time in milliseconds.
	 */
	public static long getOffsetTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The phone's device id; where it is denied or absent, an id made once and kept on the device.
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// A SecurityException, as happens without phone-state permission, leaves imei null so
			// the fallback runs.
			Logd.e("DeviceUtil", "device id denied");
		}
		if (imei == null) {
			imei = getData(context, DEVICE_ID);
			if (imei.equals("")) {
				// Made only when none is kept, and saved so that later calls return the same id
				// until the file is cleared.
				imei = UUID.randomUUID().toString();
				saveData(context, DEVICE_ID, imei);
			}
		}
		return imei;
	}
}
