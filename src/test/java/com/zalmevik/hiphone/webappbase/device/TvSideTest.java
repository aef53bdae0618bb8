/*
 * Runs the device SDK against a local TV from TvStandIn, which answers DLNA searches and runs an
 * MQTT broker, on a phone that Robolectric reports as connected over Wi-Fi. Each test starts
 * EduDeviceService the way the web base does and polls the SDK's device list until this run's TV
 * appears. It then checks the listings, casting through two entry points, an unanswered search and
 * a key command over MQTT. setUp points SSDP searches at the TV through system properties, and
 * tearDown stops the service and the TV and then restores those properties. Polling both advances
 * the paused main looper and sleeps, because discovery and MQTT run on real threads.
 */
package com.zalmevik.hiphone.webappbase.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.dlna.DLNAManager;
import com.zalmevik.hiphone.webappbase.listener.DlnaCallback;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.SmartJu;
import com.zalmevik.ms.fly2tv.widget.H5Interface;
import com.zalmevik.ms.fly2tv.widget.H5InterfaceDlna;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.tv.stub.TvStandIn;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The TV side on a phone on Wi-Fi: the device service the web base starts finds the TV stand-in
 * over DLNA, a video cast reaches its renderer, and a remote key reaches its MQTT broker.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSideTest {
    /**
     * Name the TV announces; startServiceAndFindTv looks the device up by it, and the list
     * assertions compare against it.
     */
    private static final String TV = "Living room TV";
    private Application app;
    private TvStandIn tv;
    /**
     * Set only once a test starts the device service; tearDown destroys it only when non-null, so
     * tests that never start it skip the shutdown wait.
     */
    private ServiceController<EduDeviceService> service;
    /**
     * Value dlna.ssdp.address held before setUp replaced it; tearDown writes it back.
     */
    private String ssdpAddress;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        tv = new TvStandIn(TV);
        tv.startMqtt();
        tv.startDlna();
        // System.setProperty returns the previous value, which is kept here; the new value sends
        // SSDP searches to the TV's address.
        ssdpAddress = System.setProperty("dlna.ssdp.address", tv.getSsdpAddress());
        System.setProperty("dlna.ssdp.wait", "700");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, the phone state this class tests the device
        // service under.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (service != null) {
            // the SDK stops DLNA and MQTT on threads of its own: let them end before the next test
            service.destroy();
            // Advances the main looper's clock so tasks the shutdown posted can run, then sleeps
            // real time for the SDK's own threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        tv.stopDlna();
        tv.stopMqtt();
        // back to the run's own setting (pom), which keeps searches on this machine
        System.setProperty("dlna.ssdp.address", ssdpAddress);
        // Cleared rather than restored, because setUp kept no prior value for it.
        System.clearProperty("dlna.ssdp.wait");
    }

    /** Starts the device service as the web base does, and waits, at most the given time, for the TV. */
    private HisenseDevice startServiceAndFindTv(long millis) throws Exception {
        // Robolectric does not start services by itself, so the service is built and driven
        // through create and startCommand with flags 0 and start id 1.
        service = Robolectric.buildService(EduDeviceService.class, new Intent(app, EduDeviceService.class));
        service.create().startCommand(0, 1);
        return waitFor(new Callable<HisenseDevice>() {
            @Override
            public HisenseDevice call() {
                // this test's TV: one an earlier test started may still be listed until a search
                HisenseDevice device = HisenseDeviceManager.getInstance().getDeviceByName(TV);
                // A match also needs the MQTT port of this test's TvStandIn, so a same-named
                // device left over from an earlier test gives null and the wait goes on.
                return device != null && String.valueOf(tv.getMqttPort()).equals(device.getMqttport()) ? device : null;
            }
        }, millis);
    }

    /**
     * Polls until the callable gives something other than null or Boolean.FALSE, or until millis
     * have passed. Each round advances the main looper 100 ms and sleeps 50 ms, so posted tasks
     * and background threads both progress. The last value is returned even on timeout, so callers
     * assert on it. Example: with 8000, a TV first seen on the third call is returned after two
     * rounds, about 100 ms of sleep.
     */
    private static <T> T waitFor(Callable<T> what, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        T value = what.call();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            value = what.call();
        }
        return value;
    }

    @Test
    public void theTvIsFoundAndListed() throws Exception {
        // A null here means the TV was not found within 8000 ms.
        HisenseDevice device = startServiceAndFindTv(8000);
        assertNotNull("the TV stand-in is found", device);
        assertEquals("127.0.0.1", device.getIp());
        assertEquals(tv.getUdn(), device.getDevicID());
        assertEquals(1, device.getTransProtocol());
        assertEquals(String.valueOf(tv.getMqttPort()), device.getMqttport());
        // the list is built again on each search: wait, at most 4 s, until it holds the TV alone
        List<String> names = waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> names = new ArrayList<>();
                for (HisenseDevice d : HisenseDeviceManager.getInstance().getDeviceList()) {
                    names.add(d.getName());
                }
                // Returning null keeps waitFor polling while the list is empty or still holds more
                // than one device.
                return names.size() == 1 ? names : null;
            }
        }, 4000);
        assertEquals(Collections.singletonList(TV), names);
        // The service's start is expected to have set the web base's DLNA-started flag.
        assertTrue(BaseAppManage.getDLNA_STARTED());
    }

    /** The TVs found, as a share app's pages read them (SmartJu, in DLNAManager.getDevices). */
    @Test
    public void theTvFoundIsListedForTheSharePages() throws Exception {
        final HisenseDevice device = startServiceAndFindTv(8000);
        assertNotNull(device);
        SmartJu.SmartJuDevice listed = waitFor(new Callable<SmartJu.SmartJuDevice>() {
            @Override
            public SmartJu.SmartJuDevice call() {
                List<SmartJu.SmartJuDevice> list = SmartJu.getInstance().getDeviceList();
                // Only a list of exactly one device counts, and its single entry is returned.
                return list.size() == 1 ? list.get(0) : null;
            }
        }, 4000);
        assertNotNull(listed);
        assertEquals(TV, listed.getName());
        assertEquals("127.0.0.1", listed.getIp());
        assertEquals(tv.getUdn(), listed.getUUID());
        assertNotNull(listed.getMac());
        // The MACs must agree, tying the share-page entry to the same device the SDK found.
        assertEquals(device.getMac(), listed.getMac());
    }

    /** The SDK's own cast entry (H5InterfaceDlna, as a share app's pages use it) to a TV it found. */
    @Test
    public void aCastReachesTheTvWithItsAddress() throws Exception {
        HisenseDevice device = startServiceAndFindTv(8000);
        assertNotNull(device);
        // 99 marks that the callback has not run. It is read right after pushNetVideo with no
        // wait, so the test requires the callback to have run with 0 before the call returns.
        final AtomicInteger result = new AtomicInteger(99);
        String url = "http://127.0.0.1/vod/lesson-1.m3u8?token=a&b=c";
        // The URL keeps its query string so that the assertion below can check it reaches the
        // renderer unchanged.
        H5InterfaceDlna.pushNetVideo(device.getDevicID(), url, 0, device.getDevicID(), "Lesson 1",
                new H5Interface.pushCallback() {
                    @Override
                    public void pushResult(int i) {
                        result.set(i);
                    }
                });
        assertEquals(0, result.get());
        assertEquals(1, tv.getPushedUris().size());
        assertEquals(url, tv.getPushedUris().get(0));
        // The renderer is expected to be playing after the push.
        assertEquals("PLAYING", tv.getTransportState());
    }

    /** The web player's cast: DLNAManager browses (Lelink over DLNA here), then pushes to the chosen TV. */
    private long castFromThePlayer(String deviceId, String url) throws Exception {
        // Same 99 marker as above, but here the result arrives later, so the wait below polls for
        // it.
        final AtomicLong result = new AtomicLong(99);
        DLNAManager.getInstance().pushNetVideo(deviceId, url, 0, "Lesson 1", new DlnaCallback() {
            @Override
            public void result(long res) {
                result.set(res);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != 99;
            }
        }, 8000);
        // Gives 99 if no result came within 8 s; the tests expect 0 for a cast that was pushed and
        // 1 when no TV has the id.
        return result.get();
    }

    @Test
    public void aCastFromTheWebPlayerReachesTheTv() throws Exception {
        // the device service runs, as the web base starts it, and with it the DLNA controller the
        // player casts through (a service's stop in an earlier test ends the controller)
        assertNotNull(startServiceAndFindTv(8000));
        final AtomicReference<String> listed = new AtomicReference<>();
        DLNAManager.getInstance().getDevices();
        // The listener receives the devices as a JSON array string; the AtomicReference carries it
        // from the callback to the polling loop.
        DLNAManager.getInstance().getLeBoDevices(new OnDataChangedListener() {
            @Override
            public void onDataChanged(String devices) {
                listed.set(devices);
            }
        });
        String devices = waitFor(new Callable<String>() {
            @Override
            public String call() {
                return listed.get();
            }
        }, 8000);
        assertNotNull("the player lists the TV", devices);
        // Only the first entry is read, since the TV is expected to be the sole device.
        JSONObject tvEntry = new JSONArray(devices).getJSONObject(0);
        assertEquals(TV, tvEntry.getString("name"));
        String url = "http://127.0.0.1/vod/lesson-2.mp4";
        // The cast uses the deviceid the player listed, not the SDK device's own id.
        assertEquals(0L, castFromThePlayer(tvEntry.getString("deviceid"), url));
        assertEquals(Collections.singletonList(url), tv.getPushedUris());
    }

    @Test
    public void aCastWithNoTvConnectedFails() throws Exception {
        // The device service is not started in this test and the id matches no TV, so the player
        // path reports 1 and nothing reaches the renderer.
        assertEquals(1L, castFromThePlayer("uuid:no-such-tv", "http://127.0.0.1/v.mp4"));
        assertTrue(tv.getPushedUris().isEmpty());
    }

    @Test
    public void withNoTvAnsweringNoneIsListed() throws Exception {
        // Stopping DLNA before the service starts leaves the search unanswered; the wait is
        // shortened to 2500 ms because null is the expected result.
        tv.stopDlna();
        HisenseDevice device = startServiceAndFindTv(2500);
        assertEquals(null, device);
        assertEquals(0, HisenseDeviceManager.getInstance().getDeviceCount());
        // With no TV found, the SDK also reports no connection.
        assertEquals(false, H5Interface.getDeviceConnectState());
    }

    @Test
    public void aRemoteKeyReachesTheTvOverMqtt() throws Exception {
        // Robolectric runs no bound services by itself: paho's MqttService is bound as Android would.
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class).create();
        // Bind requests for MqttService now receive the binder of the service built on the line
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.get().onBind(new Intent(app, MqttService.class)));
        final HisenseDevice device = startServiceAndFindTv(8000);
        assertNotNull(device);
        // the first TV found is settled into the list a second later: connect after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(1500);
        // Selects the TV by its id, which starts the MQTT connection that the wait below polls for
        // up to 15 s.
        H5Interface.changeConnectDevice(device.getDevicID());
        Boolean connected = waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return H5Interface.getDeviceConnectState();
            }
        }, 15000);
        assertTrue("the phone connects to the TV's broker", connected);
        // A true return is asserted first; delivery is checked separately through the TV's command
        // log.
        assertTrue(HisenseDeviceInterface.getInstance().sendKeyCmd("KEY_POWER", 0));
        List<String> commands = waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                for (String line : tv.getCommands()) {
                    // A logged line ending in the sendkey topic and key marks delivery, and the
                    // whole log is returned so that the wait stops.
                    if (line.endsWith("/sendkey KEY_POWER")) {
                        return tv.getCommands();
                    }
                }
                return null;
            }
        }, 5000);
        assertNotNull("the key command reaches the TV: " + tv.getCommands(), commands);
        // Disconnects so no broker connection remains after this test.
        HisenseDeviceManager.getInstance().disConnectDevice();
    }
}
