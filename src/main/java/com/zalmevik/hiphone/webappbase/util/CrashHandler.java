/*
 * Takes over uncaught exceptions once getInstance().init(context) has run. On a crash,
 * uncaughtException logs it, writes it through saveCrashInfo, reports it, and then passes it on or
 * ends the process. getExceptionInfo turns a throwable into stack-trace text, for the file and for
 * other callers.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions. A crash is written to a file under the app's files
 * dir ("crash/crash-yyyyMMdd-HHmmss.log") and reported through ExceptionReportManager, and then
 * handed to the handler that was the default before init, so the system still shows and ends the
 * crash as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String CRASH_DIR = "crash";

    private static CrashHandler sInstance;
    /**
     * The handler that was the default when init ran, or null if there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * Installs this handler as the default one. A second call does not install it again, so the
     * previous handler is never this handler itself.
     */
    public void init(Context context) {
        // The application context is kept because it lives as long as the process, while storing
        // an Activity would keep it alive after it closes.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException in thread " + thread.getName(), ex);
        // Recording must never hide the original crash, so its own failures are only logged.
        try {
            saveCrashInfo(ex);
        } catch (Throwable t) {
            Log.e(TAG, "saveCrashInfo failed", t);
        }
        try {
            ExceptionReportManager.getInstance().exceptionReportMethod(
                    ExceptionReportManager.GeneralExceptionEventCode.GENERAL_CRASHHANDLER_EXCEPTION,
                    ExceptionReportManager.DetailExceptionEventCodeCauseByCode.DETAIL_CRASHHANDLER_EXCEPTION,
                    ExceptionReportManager.ExceptionOperationName.EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION,
                    ex.getMessage(), ex.getClass().getSimpleName(), ex);
        } catch (Throwable t) {
            Log.e(TAG, "exception report failed", t);
        }
        // Handing on comes last, so the file and the report are done before the process may end.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Without a previous handler, the process is ended here so the app does not carry on
            // after the crash.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Returns the stack trace of ex, cut to at most maxLength characters.
     */
    public String getExceptionInfo(Throwable ex, int maxLength) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace also writes each "Caused by" entry, so the text covers nested causes.
        ex.printStackTrace(printWriter);
        printWriter.close();
        String info = writer.toString();
        // A negative maxLength means no cut. A 5000-character trace keeps its first 2000
        // characters with maxLength 2000, and all 5000 with -1.
        if (maxLength >= 0 && info.length() > maxLength) {
            info = info.substring(0, maxLength);
        }
        return info;
    }

    private void saveCrashInfo(Throwable ex) throws Exception {
        // Nothing is written before init has set the context.
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), CRASH_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        Date now = new Date();
        // Locale.US keeps the digits ASCII on every device locale. Names have one-second
        // resolution, and the stream is not opened for append, so a second crash in the same
        // second replaces the file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        sb.append(getExceptionInfo(ex, -1));
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(sb.toString().getBytes("UTF-8"));
        } finally {
            // Closed in finally so a failed write does not leave the file open. The exception
            // still reaches uncaughtException, which logs it.
            out.close();
        }
        Log.d(TAG, "crash saved to " + name);
    }
}
