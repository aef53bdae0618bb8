/*
 * Operations that the control bar drives on the player: start and pause, seeking, duration,
 * position and buffer queries, fullscreen and orientation, speed, the cover layout and closing.
 */
package com.zalmevik.hiphone.webappbase.listener;

/**
 * 播放控制条对播放器的控制接口
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean isSeeking();

    boolean isInPlayMode();

    void closePlayer();

    void setFullscreen(boolean fullscreen);

    void changeFullscreenType(boolean landscape);

    void hideCoverLayout();

    void setSpeed(float speed);
}
