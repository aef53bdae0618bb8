package com.zalmevik.hitv.util;

import android.content.Context;

import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.download.service.DownloadDbService;
import com.zalmevik.hitv.download.service.DownloadService;
import com.zalmevik.hitv.environment.EnvironmentService;
import com.zalmevik.hitv.remoteservice.service.RemoteService;

/**
 * Holds the download parts: the task list, the database and the download service, wired to the
 * app's RemoteService and EnvironmentService. The app creates it once with
 * getInstance(Context, RemoteService, EnvironmentService); the no-argument getInstance returns
 * that instance, or null before it was created.
 */
public class HiCommonService {

    private static volatile HiCommonService sInstance;

    private final DownloadContext downloadContext;
    private final DownloadDbService dbService;
    private final DownloadService downloadService;

    private HiCommonService(Context context, RemoteService remoteService, EnvironmentService environmentService) {
        downloadContext = new DownloadContext();
        dbService = new DownloadDbService(context);
        downloadService = new DownloadService(context, downloadContext, dbService,
                remoteService != null ? remoteService : new RemoteService(),
                environmentService != null ? environmentService : new EnvironmentService());
    }

    /**
     * Creates the instance on the first call. Later calls return it unchanged and ignore their
     * arguments. A null remote or environment service is replaced by the plain base class.
     */
    public static HiCommonService getInstance(Context context, RemoteService remoteService,
                                              EnvironmentService environmentService) {
        if (sInstance == null) {
            synchronized (HiCommonService.class) {
                if (sInstance == null) {
                    sInstance = new HiCommonService(context, remoteService, environmentService);
                }
            }
        }
        return sInstance;
    }

    /**
     * @return the instance, or null if getInstance(Context, ...) was not called yet
     */
    public static HiCommonService getInstance() {
        return sInstance;
    }

    public DownloadContext getDownloadContext() {
        return downloadContext;
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }

    public DownloadDbService getDbService() {
        return dbService;
    }
}
