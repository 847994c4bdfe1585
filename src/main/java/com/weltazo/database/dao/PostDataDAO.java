/*
 * Reads and updates the queued upload rows. Each call opens the table through PostDateTable.Helper
 * and closes it before returning.
 */
package com.weltazo.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;

import java.util.ArrayList;

public class PostDataDAO {
	private static final String[] COLUMNS = { PostDateTable.ID, PostDateTable.APP_ID, PostDateTable.DATA,
			PostDateTable.SEND_TYPE };

	/**
	 * The rows of this app whose status is one of types, oldest first.
	 */
	public static ArrayList<PostDateTable> getAllByAppIDAndSendStatu(Context context, String appID, SendType... types) {
		// Slot 0 holds the app id and slots 1 to n the status names, matching the placeholder
		// order in the where clause.
		String[] args = new String[types.length + 1];
		StringBuilder marks = new StringBuilder();
		args[0] = appID;
		for (int i = 0; i < types.length; i++) {
			args[i + 1] = types[i].name();
			// One ? per status, so two statuses give "app_id=? AND send_type IN (?,?)".
			marks.append(i == 0 ? "?" : ",?");
		}
		ArrayList<PostDateTable> rows = new ArrayList<PostDateTable>();
		SQLiteDatabase db = new PostDateTable.Helper(context).getReadableDatabase();
		try {
			Cursor cursor = db.query(PostDateTable.TABLE, COLUMNS, PostDateTable.APP_ID + "=? AND "
					+ PostDateTable.SEND_TYPE + " IN (" + marks + ")", args, null, null, PostDateTable.ID);
			while (cursor.moveToNext()) {
				rows.add(new PostDateTable(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
						SendType.valueOf(cursor.getString(3))));
			}
			cursor.close();
		} finally {
			// The database is closed even when the query throws.
			db.close();
		}
		return rows;
	}

	/**
	 * Writes only the row's status, matched by id. The app and data are left alone, and an id with
	 * no row changes nothing.
	 */
	public static void updataSendtatu(Context context, PostDateTable row) {
		ContentValues values = new ContentValues();
		values.put(PostDateTable.SEND_TYPE, row.getSendType().name());
		SQLiteDatabase db = new PostDateTable.Helper(context).getWritableDatabase();
		try {
			db.update(PostDateTable.TABLE, values, PostDateTable.ID + "=?", new String[] { String.valueOf(row.getId()) });
		} finally {
			db.close();
		}
	}
}
