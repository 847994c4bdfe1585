/*
 * Describes the post_data table and maps one of its rows. It names the columns, creates the table
 * at version 1, and turns a row into the header of an upload.
 */
package com.weltazo.database.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltazo.em.SendType;
import com.weltazo.model.PostDateModel;

/**
 * One queued row of data to upload. Helper opens the table; a row is queued by inserting APP_ID
 * and DATA, and starts as WAIT.
 */
public class PostDateTable {
	public static final String TABLE = "post_data";
	public static final String ID = "_id";
	public static final String APP_ID = "app_id";
	public static final String DATA = "data";
	public static final String SEND_TYPE = "send_type";

	/**
	 * A snapshot of the row. setSendType changes only this object until PostDataDAO.updataSendtatu
	 * writes it back.
	 */
	private long id;
	private String appId;
	private String data;
	private SendType sendType;

	public PostDateTable(long id, String appId, String data, SendType sendType) {
		this.id = id;
		this.appId = appId;
		this.data = data;
		this.sendType = sendType;
	}

	public long getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public SendType getSendType() {
		return sendType;
	}

	public void setSendType(SendType sendType) {
		this.sendType = sendType;
	}

	/**
	 * The upload's header, from this row.
	 */
	public PostDateModel changePostDataModel() {
		PostDateModel model = new PostDateModel();
		model.setAppId(appId);
		return model;
	}

	public static class Helper extends SQLiteOpenHelper {
		public Helper(Context context) {
			super(context, "weltazo.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The default 'WAIT' equals SendType.WAIT.name(), so a row inserted with only app id
			// and data reads back as WAIT. AUTOINCREMENT never reuses an id.
			db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + APP_ID
					+ " TEXT NOT NULL, " + DATA + " TEXT NOT NULL, " + SEND_TYPE + " TEXT NOT NULL DEFAULT 'WAIT')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
