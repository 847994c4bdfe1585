/*
 * Two outcome callbacks; the test sets one flag from either.
 */
package com.weltazo.inf;

/**
 * Told how many rows an upload carried.
 */
public interface OnSendListener {
	void onSuccess(int count);

	void onFail(int count);
}
