/*
 * Defines the local SQLite database VOD at schema version 1, with a viewing-history table and a
 * vote table keyed by media id. SQLiteOpenHelper calls onCreate the first time the database is
 * opened, and DbManager opens the database through this helper.
 */
package com.zalmevik.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "VOD";

	public static final int DB_VERSION = 1;

	public static final String CREATE_USER_HISTORY = "CREATE TABLE IF NOT EXISTS USER_HISTORY (_ID  PRIMARY KEY,"
			+ " USER_ID INTEGER, MEDIA_ID INTEGER, VIDEO_ID INTEGER, CONTENTPROVIDER_ID INTEGER, VIEW_DURATION INTEGER,"
			+ " TIMESTAMP INTEGER, DELETED INTEGER)";

	/**
	 * mediaid is the primary key, so the table holds at most one row per media id, which
	 * DbManager.vote relies on when it calls replace.
	 */
	public static final String CREATE_VOTE = "CREATE TABLE IF NOT EXISTS vote (mediaid TEXT PRIMARY KEY)";

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER_HISTORY);
		db.execSQL(CREATE_VOTE);
	}

	/**
	 * Left empty, so raising DB_VERSION would run this no-op and the existing tables would keep
	 * their current schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
