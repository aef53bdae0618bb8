/*
 * Lists what the web page bridge can ask the hosting screen to do or report. This covers video
 * details and playback, partner video lists, VIP info, screenshots, permissions, recognition
 * results, TV casting and HTTP results. It also covers queries for the current video, play
 * position, cookie and WebView visibility.
 */
package com.zalmevik.hiphone.webappbase.listener;

import com.zalmevik.hiphone.webappbase.bean.Videos;

import java.util.List;

/**
 * 页面（JavascriptFunction）请求宿主界面执行的操作
 */
public interface JsViewBridgeListener {
    void sendClearCacheResult(String funcName);

    void refreshCollectImage(String value);

    /**
     * OnVideoControlListener forwards this to its four-argument version and drops canPlayVip.
     */
    void refreshVideoDetailData(String programId, boolean canPlay, int playIndex, int playPosition, boolean canPlayVip);

    void showVideoPlayer(int height);

    void hideVideoPlayer();

    void pauseVideo();

    void playVideo(String pid, String title, String playUrl, int playIndex, int playPosition, boolean canPlay);

    /**
     * This four-argument form has no canPlay or canPlayVip flags. OnVideoControlListener answers
     * both forms with 0.
     */
    int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition);

    int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition, boolean canPlay, boolean canPlayVip);

    void playVideoWithType(int playType, String json, int playindex, int playPosition);

    void addPartnerVideoData(int videoSize, String json);

    void initVideoPlayer(String params);

    int getCurrentPlayPosition();

    void refreshVipInfo(String vipInfoJson);

    void saveScreen(String functionName);

    void reload();

    void sendRecognizeResult(String result, int errorCode);

    void sendPermissionResult(int result, String functionName);

    void requestPermission(String functionName);

    void startDlnaPushByH5(String tvDeviceName);

    void sendDlnaPushResult(int result, String deviceId, int videoType, String videoName, String functionName);

    /**
     * OnVideoControlListener returns null here and from getCurrentVideo, so callers must allow for
     * null.
     */
    List<Videos> getVideoList();

    Videos getCurrentVideo();

    void sendTVDeviceId(String deviceId, String functionName);

    boolean getWebViewShowSatus();

    void sendHttpRequestResult(int statusCode, String functionName);

    void getVideoPlayUrl(String jsonString);

    void setJSToNative(String urls, String jsContent);

    String getCookie();

    void hideLoadingView();
}
