// Stand-in for a content partner's play-URL SDK (not served by any registry): only the members this app calls.
package com.mcnsourcelib.contenturl;

import com.galnemex.controller.net.MGSVGetPlayUrlHandler;

import java.util.Map;

/**
 * Asks the partner for the play address of a program at a rate. The partner's service is not
 * here, so every request fails at once through the handler given.
 */
public class PlayUrlProvider {
    private static final String NO_SERVICE = "no partner play-URL service";

    public static void getVideoPlayUrl(Map<String, String> params, MGSVGetPlayUrlHandler handler) {
        handler.onFail(params.get("programId"), params.get("mediaUsageCode"), NO_SERVICE);
    }
}
