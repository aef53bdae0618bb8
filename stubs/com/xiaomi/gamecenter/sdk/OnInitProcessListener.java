// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk;

/**
 * Told when {@link MiCommplatform#Init} has finished.
 */
public interface OnInitProcessListener {

    void finishInitProcess(int code, String msg);
}
