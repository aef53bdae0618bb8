/*
 * Declares the single callback used to request automatic playback of the next item.
 */
package com.zalmevik.hiphone.webappbase.listener;

public interface PlayNextListerner {

    /**
     * 自动播放下一个
     */
    public void playNext();
}
