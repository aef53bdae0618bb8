/*
 * Exposes the videos table through a ContentProvider: the UriMatcher maps the collection path to
 * whole-table operations and the path ending in a number to the single row with that _id. onCreate
 * only builds the DatabaseHelper; each call then takes a writable database from it and runs one
 * statement, leaving the database open. Unmatched URIs return null from query, throw
 * IllegalArgumentException from getType and throw SQLException from insert, delete and update.
 */
package com.zalmevik.sdk.history;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalmevik.hicloud.edca.mobile.utils.EduLog;

public class EduProvider extends ContentProvider {

    private static final String TAG = "EduProvider";
    private static final String TAG_CLASS = "--" + TAG + "--";

    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static final int VIDEOS = 2;
    private static final int VIDEO = 3;

    private DatabaseHelper mOpenHelper;

    static {
        // A trailing # matches only a numeric segment, so a URI ending in videos/42 selects the
        // row with _id 42.
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, "videos", VIDEOS);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, "videos/#", VIDEO);
    }

    @Override
    public boolean onCreate() {
    	
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        EduLog.i(TAG, TAG_CLASS + "query" + "--uri==" + uri.toString());
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        long id;

        // Unmatched URIs are logged and answered with null here, before the switch is reached.
        if (sUriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            EduLog.e(TAG, "unknown Uri: " + uri);
            return null;
        }

        switch (sUriMatcher.match(uri)) {
        case VIDEOS:
            EduLog.i(TAG, TAG_CLASS + "query" + "--VIDEOS db--");
            cursor = db.query(DatabaseHelper.TABLE_NAME, projection, selection,
                    selectionArgs, null, null, sortOrder);
            
            break;
        case VIDEO:
        	
            // parseId reads the last path segment as a number, which is bound as the _id argument;
            // any caller selection and selectionArgs are ignored in this case.
            id = ContentUris.parseId(uri);
            EduLog.i(TAG, TAG_CLASS + "query" + "--VIDEO db--" + "id = " + id);
            cursor = db.query(DatabaseHelper.TABLE_NAME, projection,
                    DatabaseHelper.Columns._ID + "=?",
                    new String[] { String.valueOf(id) }, null, null, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case VIDEOS:
            return "vnd.android.cursor.dir/EduProvider.videos";
        case VIDEO:
            return "vnd.android.cursor.item/EduProvider.video";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        EduLog.i(TAG, TAG_CLASS + "--insert db--");
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        long rowId = 0;
        switch (sUriMatcher.match(uri)) {
        // VIDEOS falls through to VIDEO, so both insert into the table and an id in the URI is
        // ignored; the insert then falls into default.
        case VIDEOS:
        	
        case VIDEO:
        	// Naming the position column as the null-column hack lets empty values still insert a
        	// row with position null; under the table's REPLACE rule an insert matching a stored
        	// row replaces it.
        	rowId = db.insert(DatabaseHelper.TABLE_NAME, DatabaseHelper.Columns.LAST_POSITION, initialValues);
        	
        default:
        	break;
        }

        // insert returns -1 on failure and rowId stays 0 for an unmatched URI, so only a real new
        // row id yields a URI, built by appending it to CONTENT_URI.
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(
                    DatabaseHelper.Columns.CONTENT_URI, rowId);
            return noteUri;
        }
       
        throw new SQLException("Failed to insert row into " + uri);

    }

    @Override
    public int delete(Uri uri, String selection, String[] whereArgs) {
        EduLog.i(TAG, TAG_CLASS + "--delete db--");
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count;
        switch (sUriMatcher.match(uri)) {
        case VIDEOS:
            // selection is passed as given, so a null selection deletes every row and returns the
            // count.
            count = db.delete(DatabaseHelper.TABLE_NAME, selection, whereArgs);
            break;
        case VIDEO:
            long noteId = ContentUris.parseId(uri);
            count = db
                    .delete(DatabaseHelper.TABLE_NAME,
                            DatabaseHelper.Columns._ID + "=?",
                            new String[] { String.valueOf(noteId) });
            break;
        default:
            throw new SQLException("Failed to delete _id " + uri);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        EduLog.i(TAG, TAG_CLASS + "--update db--");
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;

        switch (sUriMatcher.match(uri)) {
        case VIDEOS:
            // Updates every row matching where, or all rows when where is null, and returns how
            // many changed.
            count = db.update(DatabaseHelper.TABLE_NAME, values, where,
                    whereArgs);
            break;
        case VIDEO:
            long noteId = ContentUris.parseId(uri);
            count = db
                    .update(DatabaseHelper.TABLE_NAME,
                            values,
                            DatabaseHelper.Columns._ID + "=?",
                            new String[] { String.valueOf(noteId) });
            break;
        default:
            throw new SQLException("Failed to delete _id " + uri);
        }

        return count;
    }

}
