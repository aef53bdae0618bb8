/*
 * Keeps download tasks in a single SQLite table through one SQLiteOpenHelper. Each row holds the
 * task's content values plus an autoincrement id, with a unique constraint on package name and apk
 * version. Every public method is synchronized, so reads and writes on this object run one at a
 * time. DownloadService calls queryAllTasks once at start-up, then insert, update and delete as
 * task states change.
 */
package com.zalmevik.hitv.download.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.hicommonconst.HiCommonConst;
import com.zalmevik.hitv.logging.HiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores download tasks in the task table of HiCommonConst.APPSTOREDBNAME. A row is keyed by the
 * task's package name and apk version. Database errors are logged and reported as false or an
 * empty list, never thrown.
 */
public class DownloadDbService {

    private static final String TAG = "DownloadDbService";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_task";
    /**
     * Selection used by update and delete; keyArgs supplies its two bind values in the same order,
     * package name then apk version.
     */
    private static final String WHERE_KEY = DownloadTask.COL_APP_PACK_NAME + "=? AND "
            + DownloadTask.COL_APK_VERSION + "=?";

    private final SQLiteOpenHelper helper;

    public DownloadDbService(Context context) {
        // The application context is passed so the helper does not keep a reference to the
        // caller's context, such as an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), HiCommonConst.APPSTOREDBNAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE pair is what lets insertTask's CONFLICT_REPLACE overwrite an earlier
                // row for the same package and version instead of adding a second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DownloadTask.TABLE_COLUMNS + ", UNIQUE(" + DownloadTask.COL_APP_PACK_NAME + ","
                        + DownloadTask.COL_APK_VERSION + "))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Because of IF NOT EXISTS, an existing table and its rows are kept as they are;
                // the table is only created when it is missing.
                onCreate(db);
            }
        };
    }

    /**
     * A null package name or version is replaced with an empty string, so the selection always
     * gets two non-null string arguments.
     */
    private static String[] keyArgs(DownloadTask task) {
        return new String[]{
                task.getAppPackName() == null ? "" : task.getAppPackName(),
                task.getApkVersion() == null ? "" : task.getApkVersion()};
    }

    /**
     * @return every stored task, oldest first
     */
    public synchronized List<DownloadTask> queryAllTasks() {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null,
                    DownloadTask.COL_CREATE_DATE + " ASC, _id ASC");
            while (cursor.moveToNext()) {
                // If reading fails part-way, the exception is caught and the tasks read so far are
                // still returned.
                tasks.add(DownloadTask.fromCursor(cursor));
            }
        } catch (Exception e) {
            HiLog.e(TAG, "queryAllTasks failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * Stores a task, replacing any row with the same key.
     */
    public synchronized boolean insertTask(DownloadTask task) {
        try {
            // insertWithOnConflict returns -1 on failure. With CONFLICT_REPLACE, SQLite deletes
            // the clashing row and inserts a new one, so the task gets a new _id and sorts after
            // older rows with the same create date.
            return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, task.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            HiLog.e(TAG, "insertTask failed: " + e);
            return false;
        }
    }

    /**
     * Writes every stored field of the task to its row. A task that has no row is not added.
     *
     * @return true when a row was updated
     */
    public synchronized boolean updateAllDownloadStatus(DownloadTask task) {
        if (task == null) {
            return false;
        }
        try {
            // update returns the number of changed rows, so 0 means no row has this key.
            return helper.getWritableDatabase().update(TABLE, task.toContentValues(), WHERE_KEY, keyArgs(task)) > 0;
        } catch (Exception e) {
            HiLog.e(TAG, "updateAllDownloadStatus failed: " + e);
            return false;
        }
    }

    public synchronized boolean deleteTask(DownloadTask task) {
        try {
            // A null task makes keyArgs throw; the catch turns that into false.
            return helper.getWritableDatabase().delete(TABLE, WHERE_KEY, keyArgs(task)) > 0;
        } catch (Exception e) {
            HiLog.e(TAG, "deleteTask failed: " + e);
            return false;
        }
    }
}
