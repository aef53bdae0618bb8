// Stand-in for a content partner's play-URL SDK (not served by any registry): only the members this app calls.
package com.galnemex.controller.net;

/**
 * Told the answer of a play-URL request: the program and rate asked for, then the play address or
 * the reason it failed.
 */
public interface MGSVGetPlayUrlHandler {
    void onSuccess(String prog, String rate, String playUrl);

    void onFail(String prog, String rate, String result);
}
