/*
 * Holds the ordered escapes applied to upload text.
 */
package com.weltazo.constant;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableConfig {
	/**
	 * Regex to replacement, applied in order, that keeps the JSON whole inside a form body: '%'
	 * goes first so the escapes added after it stay as they are.
	 */
	public static final Map<String, String> encodeMap = new LinkedHashMap<String, String>();

	static {
		encodeMap.put("%", "%25");
		encodeMap.put("&", "%26");
		// The key is a regex, so the '+' must be escaped. "6+1" becomes "6%2B1", and an existing
		// "%26" becomes "%2526" in the first step.
		encodeMap.put("\\+", "%2B");
	}
}
