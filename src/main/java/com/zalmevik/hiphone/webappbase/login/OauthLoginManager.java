/*
 * Keeps one static listener list shared by the whole process. Register and unregister change the
 * list, notifyWeChatLoginResult walks it and passes the code to each listener, and clearListeners
 * empties it.
 */
package com.zalmevik.hiphone.webappbase.login;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands third-party login results (the WeChat auth code) to the registered listeners, in
 * registration order.
 */
public class OauthLoginManager {
    private final static String TAG = "OauthLoginManager";
    public static List<OnOauthResultListener> listeners = new ArrayList<>();

    public interface OnOauthResultListener {
        void onWeChatLogin(String code);
    }

    public static void registerOauthResultListener(OnOauthResultListener listener) {
        try {
            if (listener != null) {
                // An equal listener is stored only once, so a single unregister removes it
                // completely.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so registration never throws to the caller.
            e.printStackTrace();
        }
    }

    public static void unRegisterOauthResultListener(OnOauthResultListener listener) {
        try {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyWeChatLoginResult(String code) {
        Log.d(TAG, "notifyWeChatLoginResult");
        try {
            // size() is read on every pass, so a listener added during a callback is also called
            // in the same round.
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onWeChatLogin(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearListeners() {
        listeners.clear();
    }

}
