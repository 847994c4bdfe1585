/*
 * Forwards error messages unchanged to Android's Log.e under the caller's tag.
 */
package com.weltazo.tool;

import android.util.Log;

public class Logd {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
