/*
 * Integer codes shared by the media player: playback state reports, player control requests, a
 * play-source code and a minimum playback time. All code values are distinct, so one switch can
 * handle all of them.
 */
package com.zalmevik.hicloud.edca.mobile.mediaplayer;

public class VideoConst {
    /** 视频本身播放的状态 */
    public static final int PLAYER_PROGRESS_CHANGED = 1;
    public static final int PLAYER_ERROR = 2;
    public static final int PLAYER_INFO = 3;
    public static final int PLAYER_SEEK_COMPLETE = 4;
    public static final int PLAYER_STATUS_CHANGED_PLAYED = 5;
    public static final int PLAYER_STATUS_CHANGED_PAUSED = 6;
    public static final int PLAYER_STARTED = 7;
    /**
     * Numbered 11 out of order; codes 8 to 10 belong to the control group below.
     */
    public static final int PLAYER_COMPLETE = 11;

    /** 播放器控制 */
    public static final int FINISH = 8;
    public static final int HIDE_PLAYER_CONTROL = 9;
    public static final int BUY_TIP = 10;
    public static final int DISPLAY_RELATED_VIEW = 13;

    public static final int PLAY_SOURCE_QIYI = 12;

    public static final int PLAYBACK_MIN_VALID_TIME = 60000;
}
