/*
 * Holds one event's app details and action code as a record that is mostly written: only the
 * action type can be read back, and RemoteService uses it to pick the report method on retry. No
 * equals is defined, so list removal matches by identity: the object that was inserted must be the
 * one reported. toString puts every field into one line for RemoteService's logs.
 */
package com.zalmevik.hitv.remoteservice.bean;

/**
 * A download or install event kept by RemoteService until it has been reported. actionType says
 * which event: see the ACTION_ constants of RemoteService.
 */
public class NotifyTask {

    private int appId;
    private String appName;
    private long appSize;
    private String appPackName;
    private String appVersion;
    private String apkVersion;
    private String appIconUrl;
    private String developer;
    /**
     * One of RemoteService's codes 0 to 7; retryNotifyHitvService skips any other value.
     */
    private int actionType;
    private long subscriberId;
    private long createDate;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation, so toString works on a
        // partly filled task.
        return "NotifyTask{" + appPackName + "/" + apkVersion + " " + appName + " action=" + actionType
                + " appId=" + appId + " size=" + appSize + " version=" + appVersion + " icon="
                + appIconUrl + " developer=" + developer + " subscriber=" + subscriberId
                + " created=" + createDate + "}";
    }
}
