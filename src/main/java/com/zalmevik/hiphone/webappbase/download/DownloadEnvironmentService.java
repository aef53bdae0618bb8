/*
 * Supplies fixed download storage limits to the environment layer instead of measuring the device.
 * Downloads never go to the data files area, the available size for app downloads reports 0, the
 * left-space threshold is 30 MiB and the directory cap is 2 GiB.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.environment.EnvironmentService;

public class DownloadEnvironmentService extends EnvironmentService {


    ///用于判断SD卡的可用存储空间
    //比如30M
    public static final long DEFAULT_LEFT_DOWNLOAD_STORAGESPACE = 1024 * 1024 * 30;

    //默认最大下载空间2G
    public static final long DEFAULT_DOWNLOADSPACE = 2048l * 1024 * 1024;

    @Override
    public boolean isDownloadToDataFiles(){
        return false;
    }

    @Override
    public long getAvailableStorageSizeForAppDownload(){
        return 0L;
    }

    /**
     * 获取APP 存储目录剩余空间大小
     */
    @Override
    public long getAppDownloadDirLeftSize() {
        return DEFAULT_LEFT_DOWNLOAD_STORAGESPACE;
    }

    /**
     * 获取APP存储目录设置最大可下载值
     */
    @Override
    public long getAppDownloadDirMaxSize() {
        return DEFAULT_DOWNLOADSPACE;
    }

    /**
     * 获取下载的SD卡剩余空间，必须大于这个值
     */
    @Override
    public long getAppDownloadStorageLeftSize() {
        return DEFAULT_LEFT_DOWNLOAD_STORAGESPACE;
    }

}
