package com.zalmevik.hiphone.webappbase.listener;

/**
 * 投屏操作结果回调
 */
public interface DlnaCallback {
    /**
     * @param result 操作结果（位置、时长、音量或结果码）
     */
    void result(long result);
}
