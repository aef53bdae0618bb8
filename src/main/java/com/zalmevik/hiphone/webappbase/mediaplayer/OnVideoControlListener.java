/*
 * Adapts JsViewBridgeListener for screens that only use the older video callbacks. The
 * five-argument refreshVideoDetailData is forwarded to an abstract four-argument form, and most
 * other bridge calls get fixed answers. Subclasses still implement showing, hiding, playing and
 * pausing the player, the play position, VIP info, reload, recognition and permission results,
 * permission requests and sending the TV device id.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.listener.JsViewBridgeListener;

import java.util.List;

/**
 * The old portal page's video controls on the present bridge listener: the old details call has
 * no VIP flag, and the bridge calls the old page never made do nothing.
 */
public abstract class OnVideoControlListener implements JsViewBridgeListener {

    /**
     * Its first parameter receives the programId passed to the five-argument form.
     */
    public abstract void refreshVideoDetailData(String detailData, boolean isBuyed, int playIndex, int playPosition);

    @Override
    public void refreshVideoDetailData(String programId, boolean canPlay, int playIndex, int playPosition, boolean canPlayVip) {
        refreshVideoDetailData(programId, canPlay, playIndex, playPosition);
    }

    @Override
    public void sendClearCacheResult(String funcName) {
    }

    @Override
    public void refreshCollectImage(String value) {
    }

    @Override
    public int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition) {
        // Both overloads report 0, whatever data they are given.
        return 0;
    }

    @Override
    public int refreshPartnerVideoData(int videoSize, String json, int playindex, int playPosition, boolean canPlay, boolean canPlayVip) {
        return 0;
    }

    @Override
    public void playVideoWithType(int playType, String json, int playindex, int playPosition) {
    }

    @Override
    public void addPartnerVideoData(int videoSize, String json) {
    }

    @Override
    public void initVideoPlayer(String params) {
    }

    @Override
    public void saveScreen(String functionName) {
    }

    @Override
    public void startDlnaPushByH5(String tvDeviceName) {
    }

    @Override
    public void sendDlnaPushResult(int result, String deviceId, int videoType, String videoName, String functionName) {
    }

    @Override
    public List<Videos> getVideoList() {
        // Callers get null for the list, the current video and the cookie, so they must check
        // before use.
        return null;
    }

    @Override
    public Videos getCurrentVideo() {
        return null;
    }

    @Override
    public boolean getWebViewShowSatus() {
        // Always reports the WebView as shown.
        return true;
    }

    @Override
    public void sendHttpRequestResult(int statusCode, String functionName) {
    }

    @Override
    public void getVideoPlayUrl(String jsonString) {
    }

    @Override
    public void setJSToNative(String urls, String jsContent) {
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public void hideLoadingView() {
    }
}
