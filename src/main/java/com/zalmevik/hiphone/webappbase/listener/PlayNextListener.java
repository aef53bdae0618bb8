/*
 * A single callback telling the implementer to move playback on to the next item.
 */
package com.zalmevik.hiphone.webappbase.listener;

/**
 * 播放下一个
 */
public interface PlayNextListener {
    void playNext();
}
