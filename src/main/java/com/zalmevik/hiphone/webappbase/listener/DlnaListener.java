/*
 * Callbacks from the cast player for its loading, playing, paused, stopped and transitioning
 * states, completion, volume and mute, position and duration, and playlist index changes or end.
 */
package com.zalmevik.hiphone.webappbase.listener;

/**
 * 投屏播放状态监听器
 */
public interface DlnaListener {
    void onLoading();

    void playing();

    void stopped();

    void onCompletion();

    void paused();

    void transitioning();

    void dlna_vol(int vol);

    void dlna_mute(int mute);

    void dlna_position(long position);

    void dlna_duration(long duration);

    void dlna_video_list_play_change(int currentIndex);

    void dlna_video_list_play_over();
}
