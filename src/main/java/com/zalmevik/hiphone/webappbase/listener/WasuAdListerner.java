/*
 * Two calls: showPauseAd puts the pause ad on screen, and hidePauseAd takes it down.
 */
package com.zalmevik.hiphone.webappbase.listener;

/**
 * 暂停广告显示监听器
 */
public interface WasuAdListerner {
    void showPauseAd();

    void hidePauseAd();
}
