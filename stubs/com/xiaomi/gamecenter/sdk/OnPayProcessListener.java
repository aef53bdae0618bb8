// Stand-in for the Xiaomi game-center SDK (not served by any registry): only the members this app calls.
package com.xiaomi.gamecenter.sdk;

/**
 * Told the result of a payment.
 */
public interface OnPayProcessListener {

    void finishPayProcess(int code, String msg);
}
