/*
 * Holds every column of a stored download, plus a speed, a thread flag and a listener list that
 * live only in memory. fromCursor passes the columns to the full constructor in the order of
 * TABLE_COLUMNS. A new field therefore means changing the name constants, the table text, the
 * constructor, both converters and their argument order together. Fields a running download
 * changes are volatile, so other threads see the latest value without locking. getProgress derives
 * the percentage from downloadSize and appSize.
 */
package com.zalmevik.hitv.download.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One download: what to fetch, where it is saved and how far it has got. A task is identified by
 * its package name and apk version. The stored fields are written to the task table by
 * toContentValues and read back by fromCursor; listeners, speed and the thread flag live only in
 * memory.
 */
public class DownloadTask {

    /**
     * Each name appears in TABLE_COLUMNS, toContentValues and fromCursor; a rename must touch all
     * three.
     */
    static final String COL_TASK_ID = "task_id";
    static final String COL_APP_NAME = "app_name";
    static final String COL_APP_SIZE = "app_size";
    static final String COL_APP_VERSION = "app_version";
    /** Column of the package name, one half of the task key. */
    public static final String COL_APP_PACK_NAME = "app_pack_name";
    static final String COL_APP_ICON_URL = "app_icon_url";
    static final String COL_ICON_CACHE_PATH = "icon_cache_path";
    static final String COL_APP_DOWNLOAD_URL = "app_download_url";
    static final String COL_DEVELOPER = "developer";
    static final String COL_SAVE_PATH = "save_path";
    static final String COL_FILE_NAME = "file_name";
    static final String COL_DOWNLOAD_LOCATION = "download_location";
    static final String COL_DESCRIPTION = "description";
    static final String COL_DOWNLOAD_SIZE = "download_size";
    static final String COL_ERROR_CODE = "error_code";
    static final String COL_APP_ID = "app_id";
    static final String COL_STORE_TYPE = "store_type";
    /** Column of the creation time; tasks are listed in this order. */
    public static final String COL_CREATE_DATE = "create_date";
    static final String COL_STATE = "state";
    static final String COL_END_DATE = "end_date";
    static final String COL_GENRE_INFO = "genre_info";
    /** Column of the apk version, the other half of the task key. */
    public static final String COL_APK_VERSION = "apk_version";
    static final String COL_NETWORK_FLAG = "network_flag";
    static final String COL_IS_PATCH = "is_patch";
    static final String COL_PATCH_URL = "patch_url";
    static final String COL_PATCH_MD5 = "patch_md5";
    static final String COL_MD5 = "md5";
    static final String COL_PATCH_SIZE = "patch_size";
    static final String COL_SIGNATURE = "signature";
    static final String COL_SOURCE_APK_PATH = "source_apk_path";
    static final String COL_TARGET_APK_PATCH_VERSION = "target_apk_patch_version";
    static final String COL_AUTO_INSTALL = "auto_install";
    static final String COL_INSTALL_LOCATION = "install_location";
    static final String COL_PRIORITY = "priority";
    static final String COL_SUBSCRIBER_ID = "subscriber_id";
    static final String COL_REMARK = "remark";
    static final String COL_EXTRA_INFO = "extra_info";

    /**
     * Column definitions for CREATE TABLE, in constructor order. The key columns are not null.
     */
    public static final String TABLE_COLUMNS = COL_TASK_ID + " INTEGER,"
            + COL_APP_NAME + " TEXT,"
            + COL_APP_SIZE + " INTEGER,"
            + COL_APP_VERSION + " TEXT,"
            + COL_APP_PACK_NAME + " TEXT NOT NULL,"
            + COL_APP_ICON_URL + " TEXT,"
            + COL_ICON_CACHE_PATH + " TEXT,"
            + COL_APP_DOWNLOAD_URL + " TEXT,"
            + COL_DEVELOPER + " TEXT,"
            + COL_SAVE_PATH + " TEXT,"
            + COL_FILE_NAME + " TEXT,"
            + COL_DOWNLOAD_LOCATION + " INTEGER,"
            + COL_DESCRIPTION + " TEXT,"
            + COL_DOWNLOAD_SIZE + " INTEGER,"
            + COL_ERROR_CODE + " INTEGER,"
            + COL_APP_ID + " INTEGER,"
            + COL_STORE_TYPE + " INTEGER,"
            + COL_CREATE_DATE + " INTEGER,"
            + COL_STATE + " INTEGER,"
            + COL_END_DATE + " INTEGER,"
            + COL_GENRE_INFO + " TEXT,"
            + COL_APK_VERSION + " TEXT NOT NULL,"
            + COL_NETWORK_FLAG + " INTEGER,"
            + COL_IS_PATCH + " INTEGER,"
            + COL_PATCH_URL + " TEXT,"
            + COL_PATCH_MD5 + " TEXT,"
            + COL_MD5 + " TEXT,"
            + COL_PATCH_SIZE + " INTEGER,"
            + COL_SIGNATURE + " TEXT,"
            + COL_SOURCE_APK_PATH + " TEXT,"
            + COL_TARGET_APK_PATCH_VERSION + " INTEGER,"
            + COL_AUTO_INSTALL + " INTEGER,"
            + COL_INSTALL_LOCATION + " INTEGER,"
            + COL_PRIORITY + " INTEGER,"
            + COL_SUBSCRIBER_ID + " TEXT,"
            + COL_REMARK + " TEXT,"
            + COL_EXTRA_INFO + " TEXT";

    private long taskId;
    private String appName;
    /**
     * Total bytes expected; 0 or less means unknown and makes getProgress return 0.
     */
    private volatile long appSize;
    private String appVersion;
    /**
     * Compared with equals in DownloadContext lookups, together with the number parsed from
     * apkVersion.
     */
    private String appPackName;
    private String appIconUrl;
    /** For a video this holds the course (media) title. */
    private String iconCachePath;
    private volatile String appDownloadUrl;
    /** For a video this holds the media id that groups the episodes of one course. */
    private String developer;
    private String savePath;
    /**
     * Joined with savePath by getSaveFile.
     */
    private volatile String fileName;
    /** One of HiCommonConst.DownloadLocation. */
    private int downloadLocation;
    private volatile String description;
    /**
     * Bytes written so far, set as data arrives and compared with appSize in getProgress.
     */
    private volatile long downloadSize;
    /**
     * Code of the last failure, kept in the row so it survives a restart.
     */
    private volatile int errorCode;
    private int appId;
    private int storeType;
    private long createDate;
    /**
     * Null until the task is handed to the service, and written as -1 in that case.
     */
    private volatile DownloadState state;
    private volatile long endDate;
    /** For a video this holds the md5 of its video id. */
    private String genreInfo;
    /**
     * Free text; DownloadContext.versionCode turns it into a number, with blank or non-numeric
     * text counting as 0.
     */
    private String apkVersion;
    /** Permission code from the content server, 1000 meaning the download is allowed. */
    private volatile int networkFlag;
    // App-store fields kept with the record. Video downloads leave them empty and only md5 is
    // used here, to check a finished file.
    private boolean isPatch;
    private String patchUrl;
    private String patchMd5;
    private String md5;
    private long patchSize;
    private String signature;
    private String sourceApkPath;
    /** For a video this holds the episode index. */
    private long targetApkPatchVersion;
    private boolean autoInstall;
    private int installLocation;
    private int priority;
    private String subscriberId;
    private String remark;
    /** JSON with extra flags, such as HiCommonConst.DOWNLOAD_KEY_VIDEO. */
    private String extraInfo;

    /**
     * Never written to the table; a reloaded task starts at 0.
     */
    private volatile long speed;
    private volatile boolean threadStart;
    /**
     * A walk over the list sees a snapshot, so a listener that removes itself inside a report does
     * not cause a ConcurrentModificationException.
     */
    private final List<DownloadListener> downloadListeners = new CopyOnWriteArrayList<DownloadListener>();

    /**
     * An empty task: no state yet, every field at its default.
     */
    public DownloadTask() {
    }

    /**
     * A null state marks a task that has not been handed to the download service yet, and a null
     * endDate is stored as 0.
     */
    public DownloadTask(long taskId, String appName, long appSize, String appVersion,
                        String appPackName, String appIconUrl, String iconCachePath,
                        String appDownloadUrl, String developer, String savePath, String fileName,
                        int downloadLocation, String description, long downloadSize,
                        int errorCode, int appId, int storeType, long createDate,
                        DownloadState state, Long endDate, String genreInfo, String apkVersion,
                        int networkFlag, boolean isPatch, String patchUrl, String patchMd5,
                        String md5, long patchSize, String signature, String sourceApkPath,
                        long targetApkPatchVersion, boolean autoInstall, int installLocation,
                        int priority, String subscriberId, String remark, String extraInfo) {
        this.taskId = taskId;
        this.appName = appName;
        this.appSize = appSize;
        this.appVersion = appVersion;
        this.appPackName = appPackName;
        this.appIconUrl = appIconUrl;
        this.iconCachePath = iconCachePath;
        this.appDownloadUrl = appDownloadUrl;
        this.developer = developer;
        this.savePath = savePath;
        this.fileName = fileName;
        this.downloadLocation = downloadLocation;
        this.description = description;
        this.downloadSize = downloadSize;
        this.errorCode = errorCode;
        this.appId = appId;
        this.storeType = storeType;
        this.createDate = createDate;
        this.state = state;
        // Unboxing a null Long would throw, so null becomes 0, the same value getEndDate gives for
        // a download that has not finished.
        this.endDate = endDate == null ? 0L : endDate;
        this.genreInfo = genreInfo;
        this.apkVersion = apkVersion;
        this.networkFlag = networkFlag;
        this.isPatch = isPatch;
        this.patchUrl = patchUrl;
        this.patchMd5 = patchMd5;
        this.md5 = md5;
        this.patchSize = patchSize;
        this.signature = signature;
        this.sourceApkPath = sourceApkPath;
        this.targetApkPatchVersion = targetApkPatchVersion;
        this.autoInstall = autoInstall;
        this.installLocation = installLocation;
        this.priority = priority;
        this.subscriberId = subscriberId;
        this.remark = remark;
        this.extraInfo = extraInfo;
    }

    /**
     * @return the stored fields as values for the task table
     */
    public ContentValues toContentValues() {
        // Every column of TABLE_COLUMNS is put, so an update with these values rewrites the whole
        // row.
        ContentValues values = new ContentValues();
        values.put(COL_TASK_ID, taskId);
        values.put(COL_APP_NAME, appName);
        values.put(COL_APP_SIZE, appSize);
        values.put(COL_APP_VERSION, appVersion);
        // The key columns are NOT NULL, so a null package name or version is written as an empty
        // string instead of failing the insert.
        values.put(COL_APP_PACK_NAME, appPackName == null ? "" : appPackName);
        values.put(COL_APP_ICON_URL, appIconUrl);
        values.put(COL_ICON_CACHE_PATH, iconCachePath);
        values.put(COL_APP_DOWNLOAD_URL, appDownloadUrl);
        values.put(COL_DEVELOPER, developer);
        values.put(COL_SAVE_PATH, savePath);
        values.put(COL_FILE_NAME, fileName);
        values.put(COL_DOWNLOAD_LOCATION, downloadLocation);
        values.put(COL_DESCRIPTION, description);
        values.put(COL_DOWNLOAD_SIZE, downloadSize);
        values.put(COL_ERROR_CODE, errorCode);
        values.put(COL_APP_ID, appId);
        values.put(COL_STORE_TYPE, storeType);
        values.put(COL_CREATE_DATE, createDate);
        // state is read once into a local, so the null check and getStateValue see the same value
        // even if another thread changes it.
        DownloadState current = state;
        // -1 matches no DownloadState, so fromCursor reads it back as null.
        values.put(COL_STATE, current == null ? -1 : current.getStateValue());
        values.put(COL_END_DATE, endDate);
        values.put(COL_GENRE_INFO, genreInfo);
        values.put(COL_APK_VERSION, apkVersion == null ? "" : apkVersion);
        values.put(COL_NETWORK_FLAG, networkFlag);
        // Booleans are stored as 1 or 0; fromCursor treats any non-zero value as true.
        values.put(COL_IS_PATCH, isPatch ? 1 : 0);
        values.put(COL_PATCH_URL, patchUrl);
        values.put(COL_PATCH_MD5, patchMd5);
        values.put(COL_MD5, md5);
        values.put(COL_PATCH_SIZE, patchSize);
        values.put(COL_SIGNATURE, signature);
        values.put(COL_SOURCE_APK_PATH, sourceApkPath);
        values.put(COL_TARGET_APK_PATCH_VERSION, targetApkPatchVersion);
        values.put(COL_AUTO_INSTALL, autoInstall ? 1 : 0);
        values.put(COL_INSTALL_LOCATION, installLocation);
        values.put(COL_PRIORITY, priority);
        values.put(COL_SUBSCRIBER_ID, subscriberId);
        values.put(COL_REMARK, remark);
        values.put(COL_EXTRA_INFO, extraInfo);
        return values;
    }

    /**
     * Builds a task from the current row of a cursor over the task table.
     */
    public static DownloadTask fromCursor(Cursor c) {
        // The cursor must sit on a row and contain every task column; getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing one.
        int stateValue = c.getInt(c.getColumnIndexOrThrow(COL_STATE));
        // The arguments follow the constructor's parameter order; swapping two of the same type
        // would still compile but would mix up the fields.
        return new DownloadTask(
                c.getLong(c.getColumnIndexOrThrow(COL_TASK_ID)),
                c.getString(c.getColumnIndexOrThrow(COL_APP_NAME)),
                c.getLong(c.getColumnIndexOrThrow(COL_APP_SIZE)),
                c.getString(c.getColumnIndexOrThrow(COL_APP_VERSION)),
                c.getString(c.getColumnIndexOrThrow(COL_APP_PACK_NAME)),
                c.getString(c.getColumnIndexOrThrow(COL_APP_ICON_URL)),
                c.getString(c.getColumnIndexOrThrow(COL_ICON_CACHE_PATH)),
                c.getString(c.getColumnIndexOrThrow(COL_APP_DOWNLOAD_URL)),
                c.getString(c.getColumnIndexOrThrow(COL_DEVELOPER)),
                c.getString(c.getColumnIndexOrThrow(COL_SAVE_PATH)),
                c.getString(c.getColumnIndexOrThrow(COL_FILE_NAME)),
                c.getInt(c.getColumnIndexOrThrow(COL_DOWNLOAD_LOCATION)),
                c.getString(c.getColumnIndexOrThrow(COL_DESCRIPTION)),
                c.getLong(c.getColumnIndexOrThrow(COL_DOWNLOAD_SIZE)),
                c.getInt(c.getColumnIndexOrThrow(COL_ERROR_CODE)),
                c.getInt(c.getColumnIndexOrThrow(COL_APP_ID)),
                c.getInt(c.getColumnIndexOrThrow(COL_STORE_TYPE)),
                c.getLong(c.getColumnIndexOrThrow(COL_CREATE_DATE)),
                DownloadState.fromValue(stateValue),
                c.getLong(c.getColumnIndexOrThrow(COL_END_DATE)),
                c.getString(c.getColumnIndexOrThrow(COL_GENRE_INFO)),
                c.getString(c.getColumnIndexOrThrow(COL_APK_VERSION)),
                c.getInt(c.getColumnIndexOrThrow(COL_NETWORK_FLAG)),
                c.getInt(c.getColumnIndexOrThrow(COL_IS_PATCH)) != 0,
                c.getString(c.getColumnIndexOrThrow(COL_PATCH_URL)),
                c.getString(c.getColumnIndexOrThrow(COL_PATCH_MD5)),
                c.getString(c.getColumnIndexOrThrow(COL_MD5)),
                c.getLong(c.getColumnIndexOrThrow(COL_PATCH_SIZE)),
                c.getString(c.getColumnIndexOrThrow(COL_SIGNATURE)),
                c.getString(c.getColumnIndexOrThrow(COL_SOURCE_APK_PATH)),
                c.getLong(c.getColumnIndexOrThrow(COL_TARGET_APK_PATCH_VERSION)),
                c.getInt(c.getColumnIndexOrThrow(COL_AUTO_INSTALL)) != 0,
                c.getInt(c.getColumnIndexOrThrow(COL_INSTALL_LOCATION)),
                c.getInt(c.getColumnIndexOrThrow(COL_PRIORITY)),
                c.getString(c.getColumnIndexOrThrow(COL_SUBSCRIBER_ID)),
                c.getString(c.getColumnIndexOrThrow(COL_REMARK)),
                c.getString(c.getColumnIndexOrThrow(COL_EXTRA_INFO)));
    }

    /**
     * Adds a listener for this task's state changes. Null and already added listeners are
     * ignored.
     */
    public void addDownloadListener(DownloadListener listener) {
        // contains uses equals, so the same listener object is added at most once.
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    /**
     * @return the live listener list; it is safe to walk while listeners are added or removed
     */
    public List<DownloadListener> getDownloadListeners() {
        return downloadListeners;
    }

    /**
     * @return the saved file, savePath/fileName, or fileName alone when savePath is empty
     */
    public File getSaveFile() {
        // A null fileName is treated as empty, so the File is never built from null.
        String name = fileName == null ? "" : fileName;
        // An empty savePath is not passed as the parent, so the result is just the name as a
        // relative path.
        if (savePath == null || savePath.length() == 0) {
            return new File(name);
        }
        return new File(savePath, name);
    }

    /**
     * @return percent done from 0 to 100, rounded down to one decimal; 100 once finished and 0
     *         while the size is unknown
     */
    public double getProgress() {
        // A finished task shows 100 even when appSize was never set.
        if (state == DownloadState.FINISHED) {
            return 100;
        }
        // appSize is read once into a local, so the zero check and the division use the same value
        // while a download thread may update it.
        long size = appSize;
        if (size <= 0) {
            return 0;
        }
        // Scaling by 1000 and then dividing by 10 keeps one decimal: 1234 of 10000 bytes gives
        // floor(123.4) = 123, so 12.3.
        double percent = Math.floor(downloadSize * 1000.0 / size) / 10.0;
        // Clamped, so a downloadSize above appSize reports 100 and a negative one reports 0.
        return Math.min(100, Math.max(0, percent));
    }

    public long getTaskId() {
        return taskId;
    }

    public String getAppName() {
        return appName;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getIconCachePath() {
        return iconCachePath;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return HiCommonConst.DownloadLocation.DATA_INTERNAL or SDCARD_EXTERNAL
     */
    public int getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(int downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return bytes downloaded so far
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * Read by getProgress without locking; the field is volatile, so the latest write is seen.
     */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * @return the HiCommonConst.DownloadResult code of the last failure, 0 when none
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getAppId() {
        return appId;
    }

    public int getStoreType() {
        return storeType;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * @return the time the download finished in milliseconds, 0 until then
     */
    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the stored state, or null for a task never handed to the download service
     */
    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        // No transition is checked here; any state, or null, can follow any other.
        this.state = state;
    }

    public String getGenreInfo() {
        return genreInfo;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getNetworkFlag() {
        return networkFlag;
    }

    public void setNetworkFlag(int networkFlag) {
        this.networkFlag = networkFlag;
    }

    /**
     * @return the expected md5 of the whole file, or null or "" when it is not checked
     */
    public String getMd5() {
        return md5;
    }

    public long getTargetApkPatchVersion() {
        return targetApkPatchVersion;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * @return the current download speed in bytes per second, 0 when not downloading
     */
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * @return true while a download thread is running this task
     */
    public boolean isThreadStart() {
        return threadStart;
    }

    public void setThreadStart(boolean threadStart) {
        // Only a flag: setting it starts or stops nothing.
        this.threadStart = threadStart;
    }

    @Override
    public String toString() {
        // Shows the key, name, state, bytes and error code on one line; paths and listeners are
        // left out.
        return "DownloadTask{" + appPackName + "/" + apkVersion + " " + appName + " state=" + state
                + " " + downloadSize + "/" + appSize + " error=" + errorCode + "}";
    }
}
