/*
 * Immutable event object. data carries the payload for the given type and may be null.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * 页面发给原生界面的事件（EventBus）：-1 加载更多，2 分享
 */
public class MessageJSEvent {
    private int type;
    private String data;

    public MessageJSEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
