/*
 * Keeps one media player status for the whole process in a static field, read and written only
 * through two static methods. Both methods lock on the class object, so every caller sees the
 * latest value set by any thread.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

/**
 * MediaPlayer状态管理
 */
public class StatusManager {
    public enum Status {
        /**
         * 没有初始化状态
         */
        UNKOWN,
        /**
         * MediaPlayer处于空闲状态
         */
        IDLE,
        /**
         * 文件准备状态
         */
        PREPARING,
        /**
         * 播放状态
         */
        PLAYING,
        /**
         * 暂停状态
         */
        PAUSE,
        /**
         * 网络缓冲中
         */
        BUFFERING,
        /**
         * 视频快进中
         */
        SEEKING,
        /**
         * 播放结束
         */
        END,
        /**
         * 播放出错
         */
        ERROR
    }

    /**
     * Starts as UNKOWN and keeps that value until the first setStatus call; setStatus(null) is
     * accepted, and getStatus then returns null.
     */
    private static Status status = Status.UNKOWN;

    /**
     * 获取状态<br/>
     * 方法同步
     *
     * @return 当前状态
     */
    public static Status getStatus() {
        // Locking on StatusManager.class matches setStatus, so a read never overlaps a write.
        synchronized (StatusManager.class) {
            return status;
        }
    }

    /**
     * 设置状态<br/>
     * 方法同步
     *
     * @param status 新状态
     */
    public static void setStatus(Status status) {
        synchronized (StatusManager.class) {
            StatusManager.status = status;
        }
    }
}
