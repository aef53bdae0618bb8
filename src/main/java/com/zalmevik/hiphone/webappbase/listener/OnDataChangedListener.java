package com.zalmevik.hiphone.webappbase.listener;

/**
 * 数据改变监听器
 */
public interface OnDataChangedListener {
    /**
     * @param data 新数据
     */
    void onDataChanged(String data);
}
