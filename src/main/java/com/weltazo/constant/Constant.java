/*
 * One constant shared by the upload code.
 */
package com.weltazo.constant;

public class Constant {
	/**
	 * Upload path of the queued data, base64 of the encrypted JSON in a form body.
	 */
	public static final String URL_ADD_BASE64 = "/data/addBase64";
}
