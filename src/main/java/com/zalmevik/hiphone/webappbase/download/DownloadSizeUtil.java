/*
 * Reports storage sizes as short text. Free space prefers external storage and falls back to the
 * data partition when that reports zero or less. The total downloaded size sums the bytes of all
 * tasks. Both are formatted by getSizeByStr.
 */
package com.zalmevik.hiphone.webappbase.download;

import com.zalmevik.hitv.download.bean.DownloadTask;
import com.zalmevik.hitv.environment.EnvironmentService;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadSizeUtil {

    public static long getAvailableSize(){
        long sdCardSize = com.zalmevik.hitv.environment.EnvironmentService.getAvailableExternalMemorySize();
        if ( sdCardSize <= 0 ){
            sdCardSize = com.zalmevik.hitv.environment.EnvironmentService.getAndroidDataAvailableMemorySize();
        }
        return sdCardSize;
    }

    public static String getAvailableSizeStr(){
        return getSizeByStr(getAvailableSize());
    }

    public static String getTotalDownloadedSizeStr(){
        return getSizeByStr(getTotalDownloadedSize());
    }

    /**
     * Picks the unit from truncated whole units and shows at most one decimal. For example,
     * 1610612736 bytes gives kb 1572864, mb 1536 and gb 1, so "1.5G". Anything under one KiB
     * prints "0K".
     */
    public static String getSizeByStr(long size ){

        long kb = size / 1024l;
        long mb = kb / 1024l;
        long gb = mb / 1024l;

        DecimalFormat decimalFormat=new DecimalFormat("#.#");

        if ( gb > 0 ){
            return decimalFormat.format(mb / 1024.0) + "G";
        }
        if(mb > 0){
            return decimalFormat.format(kb / 1024.0) + "M";
        }

        return kb + "K";
    }

    public static long getTotalDownloadedSize(){
        long totalDownloadedSize=0;

        // A null task list counts as 0 bytes.
        List<DownloadTask> downloadTasks = DownloadVideoUtil.getAllTask();
        if(downloadTasks!=null) {
            for (DownloadTask downloadTask : downloadTasks) {
                totalDownloadedSize = totalDownloadedSize + downloadTask.getDownloadSize();
            }
        }

        return totalDownloadedSize;
    }
}
