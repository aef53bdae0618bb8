/*
 * Holds one page of video list data: a video type, a sidebar id, success, end-of-list and refresh
 * flags, and the list of VideoBean items. toString prints every field, including the raw video
 * list, which may be null.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.util.ArrayList;
import java.util.List;

public class JsDataBean {
    private int type; //视频类型

    private long sidebarId; //栏目ID

    private boolean isSuccess;

    private boolean isEnd; //加载更多是否到底

    private boolean isRefresh; //页面自动刷新

    private List<VideoBean> video;

    @Override
    public String toString() {
        return "JsDataBean{" +
                "type=" + type +
                ", sidebarId=" + sidebarId +
                ", isSuccess=" + isSuccess +
                ", isEnd=" + isEnd +
                ", isRefresh=" + isRefresh +
                ", video=" + video +
                '}';
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public long getSidebarId() {
        return sidebarId;
    }

    public void setSidebarId(long sidebarId) {
        this.sidebarId = sidebarId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * A null list is not stored: each call returns a new empty list, so anything added to it is
     * lost, and only setVideo keeps items.
     */
    public List<VideoBean> getVideo() {
        if (video == null) {
            return new ArrayList<>();
        }
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }
}
