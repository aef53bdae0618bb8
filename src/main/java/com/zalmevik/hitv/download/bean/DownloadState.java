/*
 * Each state maps to the integer kept in the task table. fromValue reverses the mapping by
 * scanning values(), so 4, 5 or the -1 written for a task with no state all give null.
 */
package com.zalmevik.hitv.download.bean;

/**
 * Stored state of a download task. The numbers are what the database keeps and what
 * getStateValue() returns: 0 downloading (running or queued), 1 paused, 2 failed, 3 deleted and
 * 6 finished.
 */
public enum DownloadState {
    DOWNLOADING(0),
    PAUSED(1),
    FAILED(2),
    CANCELED(3),
    FINISHED(6);

    private final int stateValue;

    DownloadState(int stateValue) {
        this.stateValue = stateValue;
    }

    public int getStateValue() {
        return stateValue;
    }

    /**
     * @return the state with that number, or null for an unknown number
     */
    public static DownloadState fromValue(int value) {
        for (DownloadState state : values()) {
            if (state.stateValue == value) {
                return state;
            }
        }
        return null;
    }
}
