/*
 * Enum with three constants, DownloadNo, DownloadIng and DownloadEd, and no fields or methods.
 */
package com.zalmevik.hiphone.webappbase.bean;

public enum DownloadStatus {
    DownloadNo,
    DownloadIng,
    DownloadEd
}
