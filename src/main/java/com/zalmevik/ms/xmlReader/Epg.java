/*
 * Holds one channel name through a plain getter and setter; the name is null until it is set.
 */
package com.zalmevik.ms.xmlReader;

/**
 * One service entry of the TV's channel list: its channel name.
 */
public class Epg {
    private String channelItem;

    public String getChannelItem() {
        return channelItem;
    }

    public void setChannelItem(String channelItem) {
        this.channelItem = channelItem;
    }
}
