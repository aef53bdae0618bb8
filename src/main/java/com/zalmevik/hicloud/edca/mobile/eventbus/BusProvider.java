/*
 * Holds one static bus for the whole app.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Events posted from a worker thread are delivered on the main thread,
 * since the subscribers update views.
 */
public final class BusProvider {
    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ANY lifts Otto's own thread check, since post below moves delivery to the main
            // thread itself. register and unregister are not overridden and run on the calling
            // thread.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread, the event is delivered at once, before post returns; from
            // another thread, it is queued behind the main looper's pending messages.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // MainThreadBus.super names Bus.post rather than this override, which
                        // would check the looper again.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
