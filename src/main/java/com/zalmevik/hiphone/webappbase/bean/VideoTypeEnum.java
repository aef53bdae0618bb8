/*
 * Kinds of video source; Videos stores one by ordinal, so constant order matters.
 */
package com.zalmevik.hiphone.webappbase.bean;

public enum VideoTypeEnum {
    EDU,
    WASU,
    START_APP,
    REAL_URL,
    LIVE,
    MIGU,
    MIGU_PLAYBACK,
    LIVE_DIRECT;
}
