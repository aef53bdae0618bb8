/*
 * Keeps a static, process-wide list of listeners. Whoever sees a connectivity change calls
 * notifyWNetStatusChange, which passes the same Context to each listener in turn.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes connectivity changes on to the registered windows. AccountManagerReceiver updates
 * BaseAppManage's network flag first, so a listener reads the new state from there. Listeners are
 * called in registration order.
 */
public class NetStatusManager {
    private static final String TAG = "NetStatusManager";
    /**
     * Static, so a registered listener is held until it is unregistered.
     */
    private static List<OnNetStatusChangedListener> listeners = new ArrayList<>();

    public interface OnNetStatusChangedListener {
        void onNetStatusChanged(Context context);
    }

    /**
     * The same listener object is kept only once.
     */
    public static void registerNetStatusChangedListener(OnNetStatusChangedListener listener) {
        // A null listener is ignored as well.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegisterNetStatusChangedListener(OnNetStatusChangedListener listener) {
        // Removing a listener that was never registered, or null, does nothing.
        listeners.remove(listener);
    }

    /**
     * An exception from one listener is logged and does not stop the others.
     */
    public static void notifyWNetStatusChange(Context context) {
        Log.d(TAG, "notifyWNetStatusChange listeners:" + listeners.size());
        // Iterating over a copy lets a listener register or unregister itself during the callback
        // without a ConcurrentModificationException.
        for (OnNetStatusChangedListener listener : new ArrayList<>(listeners)) {
            try {
                listener.onNetStatusChanged(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
