/*
 * Controls the lifetime of downloads. initDownloadTask fills the DownloadContext from the
 * database. prepareDoDownloadTask checks space and queues a DownloadWorker, while pause and delete
 * stop that worker and set the new state. The workers map, guarded by this object's monitor,
 * decides which worker may still change a task: onPrepared, onProgress, onFinished and onFailed
 * each first check that the calling worker is the one mapped for its task, so a stopped worker's
 * late calls are dropped. findStored searches the DownloadContext, so stored tasks are only
 * recognised after initDownloadTask has run.
 */
package com.zalmevik.hitv.download.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.download.bean.DownloadState;
import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.download.bean.PrepareDownloadListener;
import com.zalmevik.hitv.environment.EnvironmentService;
import com.zalmevik.hitv.hicommonconst.HiCommonConst;
import com.zalmevik.hitv.hicommonconst.HiCommonConst.DownloadResult;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.remoteservice.service.RemoteService;
import com.zalmevik.hitv.util.DownloadThreadPool;
import com.zalmevik.hitv.util.FileUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts, pauses and deletes downloads. Each started task gets a {@link DownloadWorker} on the
 * DownloadThreadPool; state changes are saved through DownloadDbService and reported to the
 * RemoteService, outside this object's lock so listeners may call back in. A task is matched to
 * the stored one by package name and apk version, so a fresh copy of a stored task acts on the
 * stored object.
 */
public class DownloadService {

    private static final String TAG = "DownloadService";

    /**
     * The application context, used for storage directories, the connectivity service and the
     * finish broadcast.
     */
    private final Context context;
    private final DownloadContext downloadContext;
    private final DownloadDbService dbService;
    private final RemoteService remoteService;
    private final EnvironmentService environmentService;
    /** The worker of each running or queued task. */
    private final Map<DownloadTask, DownloadWorker> workers = new IdentityHashMap<DownloadTask, DownloadWorker>();
    /**
     * Set by the first initDownloadTask call so later calls return at once.
     */
    private boolean inited;

    public DownloadService(Context context, DownloadContext downloadContext, DownloadDbService dbService,
                           RemoteService remoteService, EnvironmentService environmentService) {
        this.context = context.getApplicationContext();
        this.downloadContext = downloadContext;
        this.dbService = dbService;
        this.remoteService = remoteService;
        this.environmentService = environmentService;
    }

    /**
     * Loads the stored tasks into the DownloadContext. Tasks that were downloading when the app
     * last stopped are marked paused; nothing is started. Only the first call does anything.
     */
    public synchronized void initDownloadTask() {
        if (inited) {
            return;
        }
        inited = true;
        List<DownloadTask> tasks = dbService.queryAllTasks();
        // The loop walks backwards so that tasks.remove(i) does not shift the entries still to be
        // visited.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            DownloadTask task = tasks.get(i);
            // Rows without a state or left cancelled are purged from both the database and the
            // returned list.
            if (task.getState() == null || task.getState() == DownloadState.CANCELED) {
                dbService.deleteTask(task);
                tasks.remove(i);
            } else if (task.getState() == DownloadState.DOWNLOADING) {
                // No worker survives a restart, so a task stored as downloading is shown as paused
                // until it is started again.
                task.setState(DownloadState.PAUSED);
                dbService.updateAllDownloadStatus(task);
            }
        }
        downloadContext.setTasks(tasks);
        HiLog.d(TAG, "initDownloadTask loaded " + tasks.size() + " tasks");
    }

    /**
     * Starts a new task or resumes a stored one that is paused, failed, or finished but whose file
     * is gone. A task that is already running or queued, or finished with its file present, is
     * left alone. The listener is called on the download thread just before the task connects.
     * A new task that fails its checks is reported failed and is not stored.
     */
    public void prepareDoDownloadTask(DownloadTask requested, PrepareDownloadListener listener) {
        if (requested == null) {
            return;
        }
        // These are set inside the lock and read after it, so the report sent below matches the
        // decision taken under the lock.
        DownloadTask task;
        boolean resume;
        int error;
        synchronized (this) {
            // A copy with the same package name and version maps to the stored object, and only
            // that object is used as a key in the identity-based workers map.
            DownloadTask stored = findStored(requested);
            task = stored != null ? stored : requested;
            if (workers.containsKey(task)) {
                HiLog.d(TAG, "prepareDoDownloadTask already running " + task);
                return;
            }
            resume = stored != null;
            if (resume) {
                // A finished task is only downloaded again when its save file no longer exists.
                if (task.getState() == DownloadState.FINISHED) {
                    if (task.getSaveFile().exists()) {
                        HiLog.d(TAG, "prepareDoDownloadTask already finished " + task);
                        return;
                    }
                    // Clears the progress and deletes the partial file, so the resumed task starts
                    // from byte 0.
                    restart(task);
                }
                // Paused and failed stored tasks skip the package and URL checks and continue from
                // their partial file.
                error = DownloadResult.EXECSUCC;
            } else {
                if (task.getState() != null) {
                    // A deleted or failed copy is downloaded again from the start.
                    restart(task);
                }
                // Only new tasks are validated; checkNewTask also gives a blank file name a
                // default.
                error = checkNewTask(task);
                if (error == DownloadResult.EXECSUCC) {
                    // This must run before checkSpace, which reads the save path and the download
                    // location set here.
                    resolveSavePath(task);
                }
            }
            if (error == DownloadResult.EXECSUCC) {
                // Only the bytes still to fetch are needed. For example, appSize 100 MB with 40 MB
                // done asks for 60 MB, and an unknown or smaller appSize gives 0 through Math.max.
                error = checkSpace(task, Math.max(0L, task.getAppSize() - task.getDownloadSize()));
            }
            if (error == DownloadResult.EXECSUCC) {
                task.setErrorCode(DownloadResult.EXECSUCC);
                task.setState(DownloadState.DOWNLOADING);
                // A stored task already has a row and a list entry, so it is only updated; a new
                // one is inserted and added to the DownloadContext.
                if (resume) {
                    dbService.updateAllDownloadStatus(task);
                } else {
                    dbService.insertTask(task);
                    downloadContext.addTask(task);
                }
                // requested is passed as well so that changes the prepare listener makes to the
                // caller's object, such as a new URL, can be copied onto task.
                DownloadWorker worker = new DownloadWorker(this, task, requested, listener);
                // The worker is mapped before it is queued, so its first callback already passes
                // the identity check.
                workers.put(task, worker);
                DownloadThreadPool.execute(worker);
            } else {
                // A failed new task is neither inserted nor added to the context, so a later call
                // treats it as new again; a stored one keeps its row with state FAILED.
                task.setErrorCode(error);
                task.setState(DownloadState.FAILED);
                task.setSpeed(0);
                if (resume) {
                    dbService.updateAllDownloadStatus(task);
                }
            }
        }
        // Reports are sent after the lock is released, using the outcome fixed inside it.
        if (error != DownloadResult.EXECSUCC) {
            HiLog.e(TAG, "prepareDoDownloadTask failed " + error + " " + task);
            remoteService.reportDownloadFailed(task);
        } else if (resume) {
            remoteService.reportDownloadResume(task);
        } else {
            remoteService.reportDownloadStart(task);
        }
    }

    /**
     * Pauses a running or queued stored task. The partial file is kept for resuming.
     */
    public void pauseDownloadTask(DownloadTask requested) {
        DownloadTask task;
        synchronized (this) {
            task = findStored(requested);
            // Only a DOWNLOADING task is paused; paused, failed, finished or unknown tasks are
            // left as they are.
            if (task == null || task.getState() != DownloadState.DOWNLOADING) {
                return;
            }
            // The worker leaves the map before the state changes, so any callback it still makes
            // is ignored and cannot overwrite PAUSED.
            stopWorker(task);
            task.setState(DownloadState.PAUSED);
            task.setSpeed(0);
            dbService.updateAllDownloadStatus(task);
        }
        remoteService.reportDownloadPause(task);
    }

    /**
     * Stops a stored task, removes it from the list and the database, deletes its saved and
     * partial files in the background and reports it cancelled. A task that is not stored is
     * ignored.
     */
    public void deleteDownloadTask(DownloadTask requested) {
        DownloadTask task;
        synchronized (this) {
            task = findStored(requested);
            if (task == null) {
                return;
            }
            // As in pause, unmapping the worker first makes its remaining callbacks no-ops.
            stopWorker(task);
            downloadContext.removeTask(task);
            dbService.deleteTask(task);
            task.setState(DownloadState.CANCELED);
            task.setSpeed(0);
            // The caller's copy is marked too, so an object it still holds also shows the cancel.
            if (requested != task) {
                requested.setState(DownloadState.CANCELED);
            }
            // The paths are captured under the lock and deleted on DownloadThreadPool.executeTiny
            // so the caller does not wait for file I/O; onWorkerExit deletes the partial file
            // again in case the worker writes after this.
            final File saveFile = task.getSaveFile();
            final File tempFile = tempFile(task);
            DownloadThreadPool.executeTiny(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteDownloadFile(saveFile);
                    FileUtil.deleteDownloadFile(tempFile);
                }
            });
        }
        remoteService.reportDownloadCancel(task);
    }

    /**
     * Saves every stored field of the task, for example after its network flag was changed.
     */
    public void updateAllDownloadStatus(DownloadTask task) {
        // Not synchronized here; DownloadDbService serializes the write on its own monitor.
        if (task != null) {
            dbService.updateAllDownloadStatus(task);
        }
    }

    /**
     * @return the partial file a download writes before it is complete: the save file + ".tmp"
     */
    static File tempFile(DownloadTask task) {
        // For example, save file /data/a.apk gives /data/a.apk.tmp; the worker, restart and delete
        // all derive the partial file this way.
        return new File(task.getSaveFile().getAbsolutePath() + ".tmp");
    }

    private DownloadTask findStored(DownloadTask task) {
        if (task == null) {
            return null;
        }
        // The version string is converted by DownloadContext.versionCode before the lookup; null
        // means the task is not in the list.
        return downloadContext.getDownloadTaskByPackageNameAndVersionCode(task.getAppPackName(),
                DownloadContext.versionCode(task.getApkVersion()));
    }

    private void stopWorker(DownloadTask task) {
        // Removing the entry first is what makes the worker's later callbacks fail their identity
        // check.
        DownloadWorker worker = workers.remove(task);
        if (worker != null) {
            // stop wakes a retry wait and disconnects the connection; if the worker only runs
            // later, run sees stopped and returns at once.
            worker.stop();
            DownloadThreadPool.remove(worker);
        }
    }

    /**
     * Clears the progress of a task that is downloaded again from the start and drops a cipher
     * suffix from its file name.
     */
    private void restart(DownloadTask task) {
        String fileName = task.getFileName();
        // Only the trailing occurrence is cut off, by the suffix's length.
        if (fileName != null && fileName.endsWith(HiCommonConst.CIPHER_TEXT_SUFFIX)) {
            task.setFileName(fileName.substring(0, fileName.length() - HiCommonConst.CIPHER_TEXT_SUFFIX.length()));
        }
        // The old partial file is deleted so the next attempt starts at byte 0 instead of
        // appending to stale data.
        FileUtil.deleteDownloadFile(tempFile(task));
        task.setDownloadSize(0);
        task.setEndDate(0);
        task.setErrorCode(DownloadResult.EXECSUCC);
    }

    /**
     * Returns the first failing check in order: package name, download URL, then a negative app
     * size; a size of 0 passes. A blank file name is filled in from the package name.
     */
    private int checkNewTask(DownloadTask task) {
        if (isEmpty(task.getAppPackName())) {
            return DownloadResult.NULLPACKNAME;
        }
        if (isEmpty(task.getAppDownloadUrl())) {
            return DownloadResult.NULLDOWNLOADURL;
        }
        if (task.getAppSize() < 0) {
            return DownloadResult.ERRORAPPSIZE;
        }
        if (isEmpty(task.getFileName())) {
            task.setFileName(FileUtil.getFileName(task.getAppPackName()));
        }
        return DownloadResult.EXECSUCC;
    }

    /**
     * Gives a task without a save path one under the app's external files directory, or under its
     * internal files directory when the EnvironmentService asks for that or no external storage is
     * mounted. Videos go to HiCommonConst.VIDEODOWNPATH, everything else to APPDOWNPATH.
     */
    private void resolveSavePath(DownloadTask task) {
        if (!isEmpty(task.getSavePath())) {
            return;
        }
        File root = null;
        int location = HiCommonConst.DownloadLocation.SDCARD_EXTERNAL;
        // This is checked first so that external storage is not even requested when internal files
        // are wanted.
        if (!environmentService.isDownloadToDataFiles()) {
            root = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir returns null when external storage is unavailable, which also leads
        // to the internal directory.
        if (root == null) {
            root = context.getFilesDir();
            location = HiCommonConst.DownloadLocation.DATA_INTERNAL;
        }
        String sub = isVideo(task) ? HiCommonConst.VIDEODOWNPATH : HiCommonConst.APPDOWNPATH;
        task.setSavePath(new File(root, sub).getAbsolutePath());
        // The location decides which reserve checkSpace applies.
        task.setDownloadLocation(location);
    }

    private static boolean isVideo(DownloadTask task) {
        String extra = task.getExtraInfo();
        if (isEmpty(extra)) {
            return false;
        }
        try {
            // Extra info that is not a JSON object, or lacks the flag, counts as not video.
            return new JSONObject(extra).optBoolean(HiCommonConst.DOWNLOAD_KEY_VIDEO, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks that need more bytes fit: the save directory must exist or be creatable, the free
     * space minus need must stay at or above the EnvironmentService reserve for that location, and
     * all tasks together must stay within getAppDownloadDirMaxSize.
     *
     * @return EXECSUCC, APPDOWNLOADPATHERROR, NOLEFTSPACE or NODOWNLOADLEFTSPACE
     */
    int checkSpace(DownloadTask task, long need) {
        File dir = new File(task.getSavePath());
        // mkdirs also creates any missing parent directories.
        if (!dir.exists() && !dir.mkdirs()) {
            return DownloadResult.APPDOWNLOADPATHERROR;
        }
        // A value of zero or less from the EnvironmentService is treated as unknown, and the free
        // space of the directory itself is measured instead.
        long available = environmentService.getAvailableStorageSizeForAppDownload();
        if (available <= 0) {
            available = EnvironmentService.getAvailableSize(dir);
        }
        long reserve = task.getDownloadLocation() == HiCommonConst.DownloadLocation.DATA_INTERNAL
                ? environmentService.getAppDownloadDirLeftSize()
                : environmentService.getAppDownloadStorageLeftSize();
        // For example, 500 MB free, need 200 MB and reserve 100 MB leaves 300 MB and passes; need
        // 450 MB leaves 50 MB and gives NOLEFTSPACE.
        if (available - need < reserve) {
            return DownloadResult.NOLEFTSPACE;
        }
        long used = 0;
        // Sums the downloaded bytes of every other listed task, finished ones included. The
        // comparison is by identity, so a new task not yet in the list counts only once.
        for (DownloadTask other : downloadContext.getAllTasks()) {
            if (other != task) {
                used += other.getDownloadSize();
            }
        }
        // For example, others 300 MB, this task 50 MB done and need 100 MB against a 400 MB limit
        // gives 450 MB, so the result is NODOWNLOADLEFTSPACE.
        if (used + task.getDownloadSize() + need > environmentService.getAppDownloadDirMaxSize()) {
            return DownloadResult.NODOWNLOADLEFTSPACE;
        }
        return DownloadResult.EXECSUCC;
    }

    boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No connectivity service or no active network both count as offline.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the network state permission the connection attempt decides.
            return true;
        }
    }

    /**
     * An identity comparison, so a newer worker mapped for the same task makes an older one not
     * current.
     */
    synchronized boolean isCurrent(DownloadWorker worker) {
        return workers.get(worker.task) == worker;
    }

    synchronized DownloadWorker currentWorker(DownloadTask task) {
        return workers.get(task);
    }

    /**
     * Saves the task if its worker is still the current one.
     */
    void onPrepared(DownloadWorker worker) {
        synchronized (this) {
            if (workers.get(worker.task) == worker) {
                // Saves the URL the worker copied from the requested task, so it is kept for later
                // runs.
                dbService.updateAllDownloadStatus(worker.task);
            }
        }
    }

    /**
     * Reports progress, and saves it when persist is true, if the worker is still current.
     */
    void onProgress(DownloadWorker worker, boolean persist) {
        synchronized (this) {
            if (workers.get(worker.task) != worker) {
                return;
            }
            // The worker passes true on every REPORTS_PER_SAVE-th report, so the database is
            // written less often than progress is reported.
            if (persist) {
                dbService.updateAllDownloadStatus(worker.task);
            }
        }
        // The report is sent outside the lock so a listener may call back into this service.
        remoteService.reportDownloadProgress(worker.task);
    }

    /**
     * Moves the complete partial file to the save file, marks the task finished, reports it and
     * sends DOWNLOADFINISHEDBROADCAST.
     *
     * @return EXECSUCC; FILEWRITEERROR when the file cannot be moved; or -1 when the worker was
     *         stopped meanwhile
     */
    int onFinished(DownloadWorker worker, File tempFile) {
        DownloadTask task = worker.task;
        synchronized (this) {
            if (workers.get(task) != worker) {
                // -1 is the value the worker turns into RESULT_STOPPED, which makes it return
                // without reporting.
                return -1;
            }
            File saveFile = task.getSaveFile();
            // Any old save file is removed first because File.renameTo may fail when the target
            // exists.
            FileUtil.deleteDownloadFile(saveFile);
            // On failure the worker stays mapped, so its following onFailed call with
            // FILEWRITEERROR is still accepted.
            if (!tempFile.renameTo(saveFile)) {
                return DownloadResult.FILEWRITEERROR;
            }
            // The worker is unmapped before returning, so onWorkerExit does not find it current
            // and mark the task failed.
            workers.remove(task);
            long length = saveFile.length();
            // Both sizes are set to the real file length, so a missing or wrong Content-Length no
            // longer shows.
            task.setAppSize(length);
            task.setDownloadSize(length);
            task.setSpeed(0);
            task.setErrorCode(DownloadResult.EXECSUCC);
            task.setEndDate(System.currentTimeMillis());
            task.setState(DownloadState.FINISHED);
            dbService.updateAllDownloadStatus(task);
        }
        HiLog.d(TAG, "download finished " + task);
        remoteService.reportDownloadFinish(task);
        Intent intent = new Intent(DownloadContext.DOWNLOADFINISHEDBROADCAST);
        // setPackage limits delivery of the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(DownloadContext.EXTRA_APP_PACK_NAME, task.getAppPackName());
        context.sendBroadcast(intent);
        return DownloadResult.EXECSUCC;
    }

    /**
     * Marks the task failed with errorCode and reports it, if the worker is still current.
     */
    void onFailed(DownloadWorker worker, int errorCode) {
        DownloadTask task = worker.task;
        synchronized (this) {
            if (workers.get(task) != worker) {
                return;
            }
            // Unmapping makes the worker's remaining calls no-ops and lets a new start create a
            // fresh worker.
            workers.remove(task);
            task.setErrorCode(errorCode);
            task.setSpeed(0);
            task.setState(DownloadState.FAILED);
            dbService.updateAllDownloadStatus(task);
        }
        HiLog.e(TAG, "download failed " + errorCode + " " + task);
        remoteService.reportDownloadFailed(task);
    }

    /**
     * Called when a worker's thread ends. A worker that ends while still current did not finish,
     * fail or get stopped, so its task is marked failed. A deleted task's partial file that the
     * worker may have written after the delete is removed.
     */
    void onWorkerExit(DownloadWorker worker) {
        DownloadTask task = worker.task;
        // For example, a retry wait ended by an interrupt sets stopped without unmapping the
        // worker, so the task is failed with OTHERERROR here.
        if (isCurrent(worker)) {
            onFailed(worker, DownloadResult.OTHERERROR);
        }
        synchronized (this) {
            DownloadWorker current = workers.get(task);
            // threadStart follows whichever worker is mapped now; after a pause and a quick
            // restart, a newer worker may already be running for this task.
            task.setThreadStart(current != null && current.isRunning());
        }
        // The delete's background file removal may run before this worker's last write, so the
        // partial file is removed again.
        if (task.getState() == DownloadState.CANCELED) {
            FileUtil.deleteDownloadFile(tempFile(task));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
