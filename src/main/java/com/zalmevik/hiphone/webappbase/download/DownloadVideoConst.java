/*
 * Shared constants for the download video code. The JSON_KEY_ strings are field names in a
 * download entry's JSON, and the int values are download status codes.
 */
package com.zalmevik.hiphone.webappbase.download;

public class DownloadVideoConst {
    /**
     * JSON keys are case-sensitive, so readers must match these exact strings, including the
     * capitals in mRealPlayUrl and videoIdMd5.
     */
    public final static String JSON_KEY_STATE = "state";
    public final static String JSON_KEY_PROGRESS = "progress";
    public final static String JSON_KEY_SPEED = "speed";
    public final static String JSON_KEY_TITLE = "title";
    public final static String JSON_KEY_MEDIAIMG = "mediaImg";
    public final static String JSON_KEY_MEDIA_ID = "media_id";
    public final static String JSON_KEY_VIDEO_ID = "video_id";
    public final static String JSON_KEY_VIDEO_INDEX = "video_index";
    public final static String JSON_KEY_DOWNLOADEDSIZE = "downloadedSize";
    public final static String JSON_KEY_VIDEOSIZE = "videoSize";
    public final static String JSON_KEY_EVENTCODE = "eventcode";
    public final static String JSON_KEY_SRCEVENTCODE = "srceventcode";
    public final static String JSON_KEY_VIDEOTYPE="videoType";
    public final static String JSON_KEY_MREALPLAYURL="mRealPlayUrl";
    public final static String JSON_KEY_MEDIA_TITLE="media_title";
    public final static String JSON_KEY_VIDEOIDMD5="videoIdMd5";

    /**
     * DOWNLOAD_ALLOW is 1000, and the three DOWNLOAD_NOT_ codes follow as 1001 to 1003, so each
     * value maps to exactly one name.
     */
    public final static int DOWNLOAD_ALLOW=1000;
    public final static int DOWNLOAD_NOT_UNBUY=1001;
    public final static int DOWNLOAD_NOT_SOLDOUT=1002;
    public final static int DOWNLOAD_NOT_THIRD=1003;
}
