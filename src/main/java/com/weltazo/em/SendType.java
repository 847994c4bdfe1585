/*
 * Kept by name in the table, so renaming a constant strands the stored rows.
 */
package com.weltazo.em;

/**
 * Upload status of a queued row.
 */
public enum SendType {
	WAIT, SENDING, SUCCESSS, FAIL
}
