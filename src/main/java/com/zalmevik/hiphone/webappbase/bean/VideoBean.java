/*
 * Holds one video's id, play URL, title, director, cover picture URL, praise count, praise status
 * and duration. Instances come either from the all-arguments constructor or in bulk from a JSON
 * array through arrayVideokBeanFromData. In the JSON path, Gson fills fields by reflection,
 * matching JSON keys to field names such as videoId and playUrl.
 */
package com.zalmevik.hiphone.webappbase.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoBean {
    private String videoId, playUrl, title, director, picUrl;
    /**
     * praiseNum and praiseStatus are independent; setting one never adjusts the other, so a caller
     * toggling the praise must update both.
     */
    private long praiseNum,duration;
    private boolean praiseStatus;

    /**
     * The parameter order places praiseStatus before duration, unlike the field declarations, so
     * positional calls must follow this signature.
     */
    public VideoBean(String videoId, String playUrl, String title, String director, String picUrl, long praiseNum, boolean praiseStatus, long duration) {
        this.videoId = videoId;
        this.playUrl = playUrl;
        this.title = title;
        this.director = director;
        this.picUrl = picUrl;
        this.praiseNum = praiseNum;
        this.praiseStatus = praiseStatus;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 从JSON字符串解析VideoBean的列表
     */
    public static List<VideoBean> arrayVideokBeanFromData(String objectString) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // letting Gson build VideoBean objects rather than maps.
        Type listType = new TypeToken<ArrayList<VideoBean>>() {
        }.getType();

        // Gson returns null for a null input instead of an empty list and throws
        // JsonSyntaxException for malformed JSON; keys missing from an element leave that field
        // null, 0 or false.
        return new Gson().fromJson(objectString, listType);
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "videoId='" + videoId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", title='" + title + '\'' +
                ", director='" + director + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", praiseNum=" + praiseNum +
                ", praiseStatus=" + praiseStatus +
                '}';
    }
}
