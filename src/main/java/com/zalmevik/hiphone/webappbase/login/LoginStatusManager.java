/*
 * Keeps a process-wide list of listeners and sends login, logout and account-change events to
 * them. Registering ignores null and any listener already in the list, so each object gets one
 * callback per event. Unregistering removes a listener, and clearListeners empties the list.
 * notifyLoginStatusChanged calls onLogined or onLoginOut depending on its flag, and
 * notifyAccountStatusChanged calls onAccountChange; both walk the list in registration order and
 * skip null entries. Each method catches Exception, so a listener that throws ends the rest of
 * that broadcast without the exception reaching the caller.
 */
package com.zalmevik.hiphone.webappbase.login;

import android.util.Log;

import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginStatusManager {
    private final static String TAG="LoginStatusManager";
    /**
     * Shared static state whose order is the order in which callbacks run.
     */
    public static List<OnLoginStatusChangedListener> listeners = new ArrayList<>();

    public interface OnLoginStatusChangedListener {
        void onLogined(SignOnInfo signOnInfo);

        void onLoginOut(SignOnInfo signOnInfo);

        void onAccountChange(CustomerInfo cInfo);
    }

    // 若多个注册回调时存在多次同一个object 添加那么退出登陆时只会回调到一次
    public static void registerLoginStatusChangedListener(OnLoginStatusChangedListener listener) {
        try {
            if (listener != null) {
                // contains uses equals, so registering the same object twice leaves one entry and
                // one callback per event.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void unRegisterLoginStatusChangedListener(OnLoginStatusChangedListener listener) {
        try {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyLoginStatusChanged(boolean isLog, SignOnInfo signOnInfo) {
        // Shows only whether signOnInfo is null, never its contents.
        Log.d(TAG, "notifyLoginStatusChanged logined:" + isLog + " signOnInfo:" + (signOnInfo == null ? "null" : "***"));
        try {
            if (listeners.size() > 0) {
                if (isLog) {
                    // The loop bound re-reads size on each pass, so a listener registered during a
                    // callback is also called in this broadcast.
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onLogined(signOnInfo);
                        }
                    }
                } else {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onLoginOut(signOnInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyAccountStatusChanged(CustomerInfo cInfo) {
        if (cInfo != null) {
            Log.d(TAG, "notifyAccountStatusChanged getMobilePhone:" + cInfo.getMobilePhone() +
                    " getPicUrl:" + cInfo.getPicUrl() +
                    " getNickName:" + cInfo.getNickName());
        }

        try {
            if (listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onAccountChange(cInfo);
                    }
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
