/*
 * Event object carrying one selected position index, set by the constructor and read through its
 * getter.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus.event;

public class SelectClassEvent {
    int selectedPos;

    public int getSelectedPos() {
        return selectedPos;
    }

    public SelectClassEvent(int selectedPos) {
        this.selectedPos = selectedPos;
    }

}
