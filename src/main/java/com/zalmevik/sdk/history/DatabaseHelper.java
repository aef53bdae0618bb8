/*
 * Manages a local SQLite database with two tables: videos, whose schema and column names
 * EduProvider uses through Columns, and roles, which is read and written here from Channel
 * objects. onCreate builds both tables on a fresh database, and onUpgrade adds roles to databases
 * below version 2. Each role method opens the database, runs one statement and closes it.
 */
package com.zalmevik.sdk.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.zalmevik.sdk.domain.Channel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "edu_database.db";
	private static final int DATABASE_VERSION = 2;
	public static final String TABLE_NAME = "videos";
	public static final String AUTHORITY = "com.zalmevik.data.edu";

	/**
	 * The UNIQUE clause leaves out position, timestamp and type, so a row matching an existing one
	 * on the other seven columns replaces it under a fresh _id; SQLite treats NULLs as distinct
	 * there, so a row with any of those seven null never conflicts.
	 */
	public static final String CREATE_USER_HISTORY = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ "("
			+ Columns.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ Columns.PROVIDER
			+ " TEXT NOT NULL, "
			+ Columns.PROGRAM_ID
			+ " TEXT, "
			+ Columns.EPISODE_ID
			+ " TEXT, "
			+ Columns.LAST_POSITION
			+ " INTEGER, "
			+ Columns.TIMESTAMP
			+ " INTEGER, "
			+ Columns.ICON_URL
			+ " TEXT, "
			+ Columns.TITLE
			+ " TEXT, "
			+ Columns.TIME_LENGTH
			+ " INTEGER, "
			+ Columns.IS_FEE
			+ " INTEGER,"
			+ Columns.TYPE
			+ " INTEGER,"
			+ "UNIQUE("
			+ Columns.PROVIDER
			+ ", "
			+ Columns.PROGRAM_ID
			+ ", "
			+ Columns.EPISODE_ID
			+ ", "
			+ Columns.ICON_URL
			+ ", " 
			+ Columns.TITLE
			+ ", "
			+ Columns.TIME_LENGTH + ", " + Columns.IS_FEE + ") ON CONFLICT REPLACE )";

	/**
	 * With ON CONFLICT REPLACE on channel_id, inserting a channel that is already stored replaces
	 * its row rather than failing.
	 */
	public static final String CREATE_USER_ROLES = "CREATE TABLE IF NOT EXISTS "
			+ "roles"
			+ "("
			+ "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "channel_id"
			+ " INTEGER NOT NULL, "
			+ "mobile_icon_url" + " TEXT, " + "icon_url" + " TEXT, "
			+ "UNIQUE(" + "channel_id" + ") ON CONFLICT REPLACE )";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER_HISTORY);
		db.execSQL(CREATE_USER_ROLES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Version 1 databases lack roles; IF NOT EXISTS keeps a repeat run from failing, and
		// videos is left as it is.
		if (oldVersion < 2) {
			Log.i("milo", "CREATE_USER_ROLES");
			db.execSQL(CREATE_USER_ROLES);
		}
	}

	/**
	 * Looks the name up in sqlite_master as a bound argument; any exception is reported as false,
	 * and the cursor is closed on every path.
	 */
	private boolean existsTableInDB(SQLiteDatabase inDatabase, String table) {
		boolean isExists = false;
		Cursor cursor = null;
		try {
			String dbTableSql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
			cursor = inDatabase.rawQuery(dbTableSql, new String[] { table });
			if (cursor.getCount() > 0) {
				isExists = true;
			}

		} catch (Exception e) {
			isExists = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExists;
	}

	/**
	 * Returns true when the column is missing, since a LIMIT 0 query lists columns and
	 * getColumnIndex gives -1 for an absent name; a failing query returns false.
	 */
	private boolean notExistsColumnInTable(SQLiteDatabase inDatabase,
			String inTable, String columnToCheck) {
		boolean isExists = false;
		Cursor cursor = null;
		try {
			String getColumnsSql = "SELECT * FROM " + inTable + " LIMIT 0";
			cursor = inDatabase.rawQuery(getColumnsSql, null);
			if (cursor.getColumnIndex(columnToCheck) == -1) {
				isExists = true;
			}

		} catch (Exception e) {
			isExists = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExists;
	}

	public static final class Columns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);

		public final static String PROVIDER = "provider";
		public static final String PROGRAM_ID = "program_id";
		public static final String EPISODE_ID = "episode_id";
		public static final String LAST_POSITION = "position";
		public static final String ID = "_id";
		public static final String TIMESTAMP = "timestamp";
		public static final String ICON_URL = "icon_url";
		public static final String TITLE = "title";
		public static final String TIME_LENGTH = "time_length";
		public static final String IS_FEE = "is_fee";
		public static final String TYPE = "type";

	}

	public long insertRole(Channel channel) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("channel_id", channel.getChannel_id());
		// The Channel's mobile icon URL goes into the icon_url column, which queryRoles reads back
		// into setMobile_icon_url.
		values.put("icon_url", channel.getMobile_icon_url());
		// Returns the new row id, or -1 on failure; a replaced row for the same channel_id gets a
		// new id.
		long rows = db.insert("roles", "channel_id", values);
		db.close();
		return rows;
	}

	public void updateRole(Channel channel) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();// 实例化ContentValues
		values.put("channel_id", channel.getChannel_id());
		values.put("icon_url", channel.getMobile_icon_url());
		if (values.containsKey("channel_id")) {
			db.update(
					"roles",
					values,
					"channel_id=" + values.get("channel_id"), null);
		}
		db.close();
	}

	public void deleteRole(int id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("roles", "channel_id=?", new String[] { id + "" });
		db.close();
	}

	public List<Channel> queryRoles() {

		SQLiteDatabase db = this.getReadableDatabase();
		// Ordering by _id gives insertion order, so a channel re-inserted through REPLACE moves to
		// the end; an empty table yields an empty list.
		Cursor cursor = db.query("roles", null, null, null, null, null,
				"_id asc");
		List<Channel> list = new ArrayList<Channel>();
		// 游标移动到第一行
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Channel bean = new Channel();
			int id = cursor.getInt(cursor.getColumnIndex("channel_id"));
			String icon = cursor.getString(cursor.getColumnIndex("icon_url"));
			bean.setChannel_id(id);
			bean.setMobile_icon_url(icon);
			list.add(bean);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return list;
	}

}
