/*
 * Holds one process-wide playback status that every caller shares, starting at UNKOWN. Reads and
 * writes lock on the class, so each thread sees the latest value.
 */
package com.zalmevik.hiphone.webappbase.video;

public class StatusManager {

    public enum Status {UNKOWN, IDLE, PREPARING, PLAYING, PAUSE, BUFFERING, SEEKING, END, ERROR}

    private static Status status = Status.UNKOWN;

    public static Status getStatus() {
        synchronized (StatusManager.class) {
            return status;
        }
    }

    public static void setStatus(Status status) {
        synchronized (StatusManager.class) {
            StatusManager.status = status;
        }
    }
}
