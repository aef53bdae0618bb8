// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Told the result of a sign-in; code 0 means success, anything else is an error.
 */
public interface OnLoginProcessListener {

    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
