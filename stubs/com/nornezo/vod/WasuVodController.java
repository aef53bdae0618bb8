// Stand-in for a content partner's VoD SDK (not served by any registry): only the members this app calls.
package com.nornezo.vod;

import android.content.Context;

/**
 * Turns a partner's media address into a playable address. The partner's link service is not
 * here, so the address is handed back as it is.
 */
public class WasuVodController {
    public enum VODFORMAT {
        MP4
    }

    private static WasuVodController sInstance;

    private WasuVodController() {
    }

    public static synchronized WasuVodController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WasuVodController();
        }
        return sInstance;
    }

    public String create(String url, String a, String b, String c, String d, VODFORMAT format) {
        return url;
    }
}
