package com.zalmevik.hiphone.webappbase.listener;

/**
 * 标题改变监听器
 */
public interface OnTitleChangedListener {
    /**
     * 标题改变
     *
     * @param title 新标题
     */
    void onTitleChanged(String title);
}
