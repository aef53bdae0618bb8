/*
 * Records and looks up media votes in the vote table of the DbHelper database. The constructor
 * opens a single writable connection, and both vote and isVoted use it. Calls made after close()
 * work on a closed database.
 */
package com.zalmevik.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalmevik.hicloud.edca.mobile.utils.VodLog;

import org.apache.commons.lang3.StringUtils;

public class DbManager {

	private static final String TAG = "DbManager";

	private SQLiteDatabase mDb;

	private DbHelper mDbHelper;

	private Context mContext;

	public DbManager(Context context) {

		mDbHelper = new DbHelper(context);

		mDb = mDbHelper.getWritableDatabase();

		mContext = context;
	}

	public void close() {
		mDb.close();
	}

	public void vote(String mediaID) {
		if (StringUtils.isNotEmpty(mediaID)) {
			ContentValues value = new ContentValues();
			value.put("mediaid", mediaID);
			// replace inserts the row or overwrites the one with the same primary key, so voting
			// twice still leaves one row; the result is the row id, or -1 on failure.
			long result = mDb.replace("vote", null, value);
			VodLog.e("insertVote---" + result);
		}
	}

	public boolean isVoted(String mediaID) {
		Cursor cursor = null;

		try {
			cursor = mDb
					.query(false, "vote", null, "mediaid = ?",
							new String[] { mediaID }, null, null, null, null);

			if (cursor.getCount() > 0)
				return true;
			else
				return false;

		} catch (Exception e) {
			// Any query error is reported as not voted rather than thrown.
			return false;

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

}
