/*
 * Stores a single flag, whether a download is a video, and converts it to and from a one-key JSON
 * string.
 */
package com.zalmevik.hiphone.webappbase.download;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadExtraInfo {
    private static final String DOWNLOAD_KEY_VIDEO = "DOWNLOAD_KEY_VIDEO";

    private boolean isVideo = true;

    /**
     * Invalid JSON is caught and leaves isVideo at its initial true. Valid JSON that lacks the key
     * makes optBoolean return false.
     */
    public DownloadExtraInfo(String downloadinfo) {
        try {
            JSONObject jsonObject = new JSONObject(downloadinfo);
            isVideo = jsonObject.optBoolean(DOWNLOAD_KEY_VIDEO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DownloadExtraInfo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Returns an empty string if the put fails, never null.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DOWNLOAD_KEY_VIDEO, isVideo);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
