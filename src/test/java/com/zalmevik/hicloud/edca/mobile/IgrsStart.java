/*
 * Robolectric harness for ProviderRemoteService: a printing test plus public static helpers that
 * IgrsBaseServiceTest reuses. startService sets Wi-Fi up, creates and starts the service, and
 * registers its binder so that a bindService for ACTION reaches it and the activity manager lists
 * it as running; bindClient then connects the IndependecServiceController singleton. Binders are
 * wrapped by remote so that every call passes through parcels. Robolectric runs posted work only
 * as the main looper advances, so idle is called after each step that posts, and answers are
 * awaited on blocking queues with timeouts.
 */
package com.zalmevik.hicloud.edca.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.beltenor.base.IgrsBaseConnectListener;
import com.beltenor.base.IndependecServiceController;
import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.appcallbacks.IConnectionCallback;
import com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.lan.IgrsLanInfo;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.services.lantransfer.IgrsBaseExporterLanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.time.Duration;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IGRS base service's start: Robolectric plays Android. This starts ProviderRemoteService with
 * its action, binds it as a client app does (IndependecServiceController), and prints the modules
 * it loaded, what it tells the client's connection callback, the LAN binder's answers and the
 * answer to a licence check query.
 * Run: mvn -B test -Dtest=IgrsStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class IgrsStart {

    /**
     * The intent action the service is started with and bound by; the bind intent also carries the
     * app's package.
     */
    public static final String ACTION = "com.beltenor.base.IProviderExporterService";

    @Test
    public void start() throws Exception {
        ServiceController<ProviderRemoteService> controller = startService();
        try {
            show(controller.get());
        } finally {
            // Unbinds the singleton client before destroying the service, even if show threw.
            IndependecServiceController.get().unbindService(RuntimeEnvironment.getApplication());
            controller.destroy();
        }
    }

    private static void show(ProviderRemoteService service) throws Exception {
        System.out.println("== modules loaded:");
        for (String module : modules(service)) {
            System.out.println("   " + module);
        }
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        IndependecServiceController client = bindClient(events);
        System.out.println("== client: " + events.poll(5, TimeUnit.SECONDS)
                + ", binder " + client.getIgrsBaseService());
        // After this registration the service's module and LAN reports reach the same event queue,
        // where idle and drain then collect them.
        client.getIgrsBaseService().registerConnectionCallback(connectionCallback(events));
        idle();
        System.out.println("== connection callback:");
        for (String event : drain(events)) {
            System.out.println("   " + event);
        }
        IgrsBaseExporterLanService lan = IgrsBaseExporterLanService.Stub.asInterface(remote(service.getIgrsBaseLanService().onBind(null)));
        IgrsBaseQuery opened = query(client, "query", "http://www.igrs.org/lan_running_state",
                "<isRunning>true</isRunning><openLanService>true</openLanService><lanServiceOperator>47</lanServiceOperator>");
        System.out.println("== LAN opened by query, answer: " + (opened == null ? null : opened.payload));
        // Waits up to 20 seconds, in 200 ms steps with the looper idled, for the LAN to start
        // after the query.
        long end = System.currentTimeMillis() + 20000;
        while (!service.getIgrsBaseLanService().isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            idle();
        }
        System.out.println("== LAN running: " + service.getIgrsBaseLanService().isRunning());
        IgrsLanInfo local = lan.getLocalLanInfo();
        System.out.println("== LAN local info: " + local.getServiceName() + " (" + local.getDeviceType() + ") at " + local.getHost());
        System.out.println("== LAN friends: " + lan.getFriendsList().size());
        System.out.println("== file server: http://127.0.0.1:"
                + com.beltenor.base.services.fileProviders.IgrsResourceManager.getInstance().httpServerPort + "/");
        IgrsBaseQuery reply = query(client, "query", "http://www.igrs.org/license_check", "");
        System.out.println("== licence check answer: " + (reply == null ? null : reply.payload));
    }

    /** Starts ProviderRemoteService as the system does for an intent with its action. */
    public static ServiceController<ProviderRemoteService> startService() {
        // Wi-Fi is set up before create, so the service sees a connected network from its start.
        wifiConnected();
        Intent intent = new Intent(ACTION);
        ServiceController<ProviderRemoteService> controller =
                Robolectric.buildService(ProviderRemoteService.class, intent).create().startCommand(0, 1);
        // Runs what onCreate and onStartCommand posted to the main looper.
        idle();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, ProviderRemoteService.class);
        IBinder binder = remote(controller.get().onBind(intent));
        // Robolectric hands this binder to any bindService with an equal intent, so this intent
        // must match the client's: ACTION with the app's package set.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(app.getPackageName()), component, binder);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        // Listing the component here makes the activity manager's running-services query report
        // the service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        return controller;
    }

    /**
     * The binder as a client in another process holds it: asInterface finds no local object, so
     * calls go through the proxy, as parcels, to the service's onTransact.
     */
    public static IBinder remote(final IBinder local) {
        // A fresh Binder wraps the service's binder: Binder.transact calls onTransact, which
        // forwards the code, data, reply and flags unchanged to the local binder.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** Wi-Fi up, with the loopback address as the device's, so the LAN's traffic stays on this machine. */
    public static void wifiConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set both by type and as the active network, so lookups of either kind find Wi-Fi
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Binds as a client app does; events receives "connected" when the binder arrives. */
    public static IndependecServiceController bindClient(final BlockingQueue<String> events) {
        IndependecServiceController client = IndependecServiceController.get();
        // The listener only queues events; callers poll the queue for "connected".
        client.connectService(RuntimeEnvironment.getApplication(), new IgrsBaseConnectListener() {
            @Override
            public void onServiceConnected() {
                events.add("connected");
            }

            @Override
            public void onServiceDisconnected() {
                events.add("disconnected");
            }
        });
        // The connection callback is delivered on the main looper, so the looper is idled once
        // before returning.
        idle();
        return client;
    }

    /**
     * Each callback becomes a labelled string on the queue; tests compare whole strings such as
     * "modules loaded" and "LAN running: false", so the labels must stay as they are.
     */
    public static IConnectionCallback connectionCallback(final BlockingQueue<String> events) {
        return new IConnectionCallback.Stub() {
            public void onConnectionChanged(boolean connected) { events.add("server connected: " + connected); }
            public void onConnectionLanChanged(boolean connected) { events.add("LAN running: " + connected); }
            public void onConnectionInternetChanged(boolean connected) { events.add("internet: " + connected); }
            public void onRunningException(boolean failed) { events.add("running exception: " + failed); }
            public void serviceLoadingFinish() { events.add("modules loaded"); }
        };
    }

    /** Sends a query through the client binder and waits for the answer its callback gets. */
    public static IgrsBaseQuery query(IndependecServiceController client, String element, String namespace, String payload)
            throws Exception {
        final BlockingQueue<IgrsBaseQuery> answers = new LinkedBlockingQueue<>();
        IgrsBaseIgrsQueryCallback callback = new IgrsBaseIgrsQueryCallback.Stub() {
            @Override
            public void processIgrsQuery(IgrsBaseQuery query) {
                answers.add(query);
            }
        };
        // Registered before the send, so an answer delivered at once still reaches the queue.
        client.getIgrsBaseService().registerIQCallback(callback, element, namespace);
        // The query is addressed to "local" with ID 1; poll returns null if nothing arrives within
        // five seconds.
        client.getIgrsBaseService().sendIQ(null, null, new IgrsBaseQuery(null, "local", 1, element, namespace, payload));
        return answers.poll(5, TimeUnit.SECONDS);
    }

    /** The modules the service holds, by their getters. */
    public static List<String> modules(ProviderRemoteService service) throws Exception {
        List<String> names = new ArrayList<>();
        for (Method getter : ProviderRemoteService.class.getMethods()) {
            // Only no-argument getters whose return type is BaseModule or a subtype count, and
            // getMethods also finds inherited public ones.
            if (getter.getParameterTypes().length == 0 && BaseModule.class.isAssignableFrom(getter.getReturnType())) {
                Object module = getter.invoke(service);
                if (module != null) {
                    names.add(((BaseModule) module).getName());
                }
            }
        }
        // getMethods has no fixed order, so the names are sorted to print and compare stably.
        Collections.sort(names);
        return names;
    }

    public static void idle() {
        // Advances the main looper's clock by 200 ms, running whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static List<String> drain(BlockingQueue<String> events) throws InterruptedException {
        List<String> all = new ArrayList<>();
        String event;
        // Returns once a 500 ms wait brings nothing, so it ends only after the events stop and
        // always takes at least half a second.
        while ((event = events.poll(500, TimeUnit.MILLISECONDS)) != null) {
            all.add(event);
        }
        return all;
    }
}
