// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * A signed-in account. This stand-in never signs in, so none is ever handed out.
 */
public class MiAccountInfo {
    private String uid;
    private String sessionId;

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
