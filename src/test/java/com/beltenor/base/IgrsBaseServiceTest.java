/*
 * Starts the IGRS base service under Robolectric through IgrsStart, binds a client and checks each
 * job from outside: module loading, opening and closing the LAN by query, resource lists through
 * the LAN binder, the HTTP file server with byte ranges, the Wi-Fi lock, the hotspot listener, the
 * licence lookup, messaging with a second mDNS presence, and the upgrade check. Each test that
 * starts the service keeps its controller in the field so tearDown can unbind the client and
 * destroy it. Background work is awaited by polling with timeouts rather than by assuming the
 * order of threads.
 */
package com.beltenor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.beltenor.base.common.StackProtocolCheck;
import com.beltenor.base.android.util.IgrsType.FileType;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.lan.IgrsLanInfo;
import com.beltenor.base.lan.packet.ResourceReplyExt;
import com.beltenor.base.lan.packet.ResourceRequestExt;
import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.services.callbacks.IFetchLanFriendsListCallback;
import com.beltenor.base.services.callbacks.IFetchMultimediaResourceCallback;
import com.beltenor.base.services.fileProviders.IgrsResourceManager;
import com.beltenor.base.services.lantransfer.IgrsBaseExporterLanService;
import com.zalmevik.hicloud.edca.mobile.IgrsStart;
import com.zalmevik.sdk.stub.LicenseServerStandIn;

import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.JmDNSService;
import org.jivesoftware.smack.LLPresence;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IGRS base service's jobs, from its start as a client app binds it (see IgrsStart).
 */
@RunWith(RobolectricTestRunner.class)
public class IgrsBaseServiceTest {

    /**
     * Set by each test that starts the service; it stays null in the upgrade check, which tearDown
     * allows for.
     */
    private ServiceController<ProviderRemoteService> service;

    @After
    public void tearDown() {
        // Unbinds the shared client before the service is destroyed, and runs even in tests that
        // never bound one.
        IndependecServiceController.get().unbindService(RuntimeEnvironment.getApplication());
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void loadsItsModulesAndReportsThemToAConnectedClient() throws Exception {
        service = IgrsStart.startService();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        IndependecServiceController client = IgrsStart.bindClient(events);
        // Each poll waits up to 5 s; a timeout returns null, and the assertEquals then fails
        // showing the expected event.
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
        // The two events asserted next are expected on the same queue this callback writes to, in
        // this order.
        client.getIgrsBaseService().registerConnectionCallback(IgrsStart.connectionCallback(events));
        assertEquals("modules loaded", events.poll(5, TimeUnit.SECONDS));
        // The LAN has not been opened yet, so the first state reported is false.
        assertEquals("LAN running: false", events.poll(5, TimeUnit.SECONDS));
        assertEquals(11, IgrsStart.modules(service.get()).size());
        // the start clears the wifi count of the manager the modules use, so the LAN may start
        assertTrue(service.get().getControlVarriableManger().isBeginingSatisfied());
    }

    @Test
    public void queriesOpenAndCloseTheLanThroughTheLocalFollowerAndTheLanBinderAnswers() throws Exception {
        service = IgrsStart.startService();
        IndependecServiceController client = IgrsStart.bindClient(new LinkedBlockingQueue<String>());
        // Operator 47 in this payload opens the LAN; the same query with 48, sent later, closes
        // it.
        IgrsBaseQuery reply = IgrsStart.query(client, "query", "http://www.igrs.org/lan_running_state",
                "<isRunning>true</isRunning><openLanService>true</openLanService><lanServiceOperator>47</lanServiceOperator>");
        assertNotNull(reply);
        // The payload is passed as the assertion message, so a failing reply is printed in full.
        assertTrue(reply.payload, reply.payload.contains("<lanServiceStatus>20"));
        // The LAN starts in the background, so the running state is polled instead of checked
        // once.
        waitFor(service.get(), true);

        // The binder from onBind goes through IgrsStart.remote before asInterface; the calls below
        // are the ones a client makes on it.
        IgrsBaseExporterLanService lan = IgrsBaseExporterLanService.Stub.asInterface(
                IgrsStart.remote(service.get().getIgrsBaseLanService().onBind(null)));
        IgrsLanInfo local = lan.getLocalLanInfo();
        // running, the LAN answers with its own presence: this device's Wi-Fi address
        assertEquals("127.0.0.1", local.getHost());
        // No other device takes part in this test, so the friends list is empty.
        assertTrue(lan.getFriendsList().isEmpty());

        // a client told of friends-list changes hears when a query closes the LAN
        final BlockingQueue<List<IgrsLanInfo>> updates = new LinkedBlockingQueue<>();
        lan.registerIFetchLanFriendsListCallback(new IFetchLanFriendsListCallback.Stub() {
            @Override
            public void processFriendsUpdate(List<IgrsLanInfo> friends) {
                updates.add(friends);
            }
        }, "client");
        // Sent without waiting for a reply; the close is observed through the friends-list update
        // and the polled running state.
        client.getIgrsBaseService().sendIQ(null, null, new IgrsBaseQuery(null, "local", 1, "query",
                "http://www.igrs.org/lan_running_state", "<openLanService>true</openLanService><lanServiceOperator>48</lanServiceOperator>"));
        // Any update counts; the list's content is not checked.
        assertNotNull(updates.poll(5, TimeUnit.SECONDS));
        waitFor(service.get(), false);
    }

    @Test
    public void aResourceListReachesTheCallbackTheClientSentThroughTheBinder() throws Exception {
        service = IgrsStart.startService();
        // openLan opens the LAN by query, waits for it to run and returns the LAN binder.
        IgrsBaseExporterLanService lan = openLan(IgrsStart.bindClient(new LinkedBlockingQueue<String>()));
        final BlockingQueue<List<ResourceInfo>> lists = new LinkedBlockingQueue<>();
        // the client asks for this device's own list
        lan.requestMultimediaResourceList(lan.getLocalLanInfo().getServiceName(), new IFetchMultimediaResourceCallback.Stub() {
            @Override
            public void processMultimediaResource(List<ResourceInfo> resources) {
                lists.add(resources);
            }
        }, new HashMap<String, String>());
        // Only that a list arrives within 5 s is checked, not what it holds.
        assertNotNull(lists.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theFileServerServesASharedFileAndAByteRange() throws Exception {
        File share = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share");
        share.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(share, "clip.mp4"))) {
            out.write("0123456789".getBytes("US-ASCII"));
        }
        // commit returns once the value is stored, so the directory is in place before the service
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_infos", Context.MODE_PRIVATE).edit()
                .putString("shareDirectory", share.getAbsolutePath()).commit();
        service = IgrsStart.startService();
        // Gives the file server a second to start listening before its port is read.
        Thread.sleep(1000);
        String base = "http://127.0.0.1:" + IgrsResourceManager.getInstance().httpServerPort + "/clip.mp4";

        HttpURLConnection whole = (HttpURLConnection) new URL(base).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals("0123456789".getBytes("US-ASCII"), read(whole.getInputStream()));

        HttpURLConnection part = (HttpURLConnection) new URL(base).openConnection();
        // An open-ended range from byte 4 of the 10-byte file "0123456789" covers bytes 4 to 9,
        // six bytes "456789", hence 206 Partial Content and Content-Range "bytes 4-9/10".
        part.setRequestProperty("Range", "bytes=4-");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 4-9/10", part.getHeaderField("Content-Range"));
        assertArrayEquals("456789".getBytes("US-ASCII"), read(part.getInputStream()));
    }

    @Test
    public void theOuterPathServesAFileOnTheSharedStorageButNotOneInTheAppsPrivateDirectory() throws Exception {
        // One file is written on external storage and one in the app's private files directory,
        // each with known content.
        File shared = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        shared.getParentFile().mkdirs();
        File secret = new File(RuntimeEnvironment.getApplication().getFilesDir(), "account.txt");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write("trip".getBytes("US-ASCII"));
        }
        try (FileOutputStream out = new FileOutputStream(secret)) {
            out.write("secret".getBytes("US-ASCII"));
        }
        service = IgrsStart.startService();
        Thread.sleep(1000);
        String base = "http://127.0.0.1:" + IgrsResourceManager.getInstance().httpServerPort + "/outer";

        // getAbsolutePath starts with a slash, so the URL path becomes /outer followed by the
        // file's full path.
        HttpURLConnection outer = (HttpURLConnection) new URL(base + shared.getAbsolutePath()).openConnection();
        assertArrayEquals("trip".getBytes("US-ASCII"), read(outer.getInputStream()));
        // the app's own files are not the shared storage's
        HttpURLConnection inner = (HttpURLConnection) new URL(base + secret.getAbsolutePath()).openConnection();
        // The test needs a 2xx reply here, since HttpURLConnection.getInputStream throws
        // IOException on an error status; the body just must not be the private file's text.
        assertNotEquals("secret", new String(read(inner.getInputStream()), "US-ASCII"));
    }

    @Test
    public void aReconnectedServerKeepsTheWifiLockUntilItsConnectionCloses() throws Exception {
        service = IgrsStart.startService();
        ShadowWifiManager wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
        // Lock counts are compared to this baseline, since the service may already hold locks
        // after starting.
        int before = wifi.getActiveLockCount();
        // the server connection comes back: Wi-Fi is kept awake while it lasts
        service.get().getReaderThreadWork().reconnectionSuccessful();
        assertEquals(before + 1, wifi.getActiveLockCount());
        service.get().getReaderThreadWork().connectionClosed();
        // connectionClosed must release exactly the one lock that reconnectionSuccessful took.
        assertEquals(before, wifi.getActiveLockCount());
    }

    @Test
    public void theHotspotStartsItsLinkLocalListenerAndStopsIt() throws Exception {
        service = IgrsStart.startService();
        // A snapshot taken before the hotspot starts, so only threads started by it are counted.
        Set<Thread> before = listeners();
        service.get().getWifiHotspotManger().apStart();
        // the hotspot's link-local service listens for streams, and stops when the hotspot does
        Set<Thread> started = listeners();
        started.removeAll(before);
        // Exactly one new "LLService accept" thread must appear.
        assertEquals(1, started.size());
        service.get().getWifiHotspotManger().APstop();
        Thread listener = started.iterator().next();
        // Waits up to 5 s for the listener thread to end after APstop.
        listener.join(5000);
        assertFalse(listener.isAlive());
    }

    @Test
    public void theSharedDirectoryIsListed() throws Exception {
        File share = new File(RuntimeEnvironment.getApplication().getCacheDir(), "listed");
        share.mkdirs();
        // One empty file; the listing is matched by name only.
        new File(share, "song.mp3").createNewFile();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_infos", Context.MODE_PRIVATE).edit()
                .putString("shareDirectory", share.getAbsolutePath()).commit();
        service = IgrsStart.startService();
        // "/" browses the root of the stored share directory.
        List<ResourceInfo> listed = IgrsResourceManager.getInstance().getSharedFilesByBrowsePath("/");
        assertEquals(1, listed.size());
        assertEquals("song.mp3", listed.get(0).getName());
    }

    @Test
    public void theLicenceLookupIsRefusedAndTheLicenceCheckAnswersFalse() throws Exception {
        LicenseServerStandIn licenceServer = new LicenseServerStandIn();
        licenceServer.start();
        try {
            // a maker whose device key the lookup reads, pointed at the licence server's stand-in
            ShadowBuild.setManufacturer("c2");
            // The MAC is stored under this system-settings key; the request-log assertion below
            // expects it sent with the colons removed.
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    "ro.ubootenv.varible.prefix.ethaddr", "00:11:22:33:44:55");
            SharedPreferences settings = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
            // Points the service's HTTP host and port at the local licence server before
            // startService reads them.
            settings.edit().putString("httpServer", "127.0.0.1").putInt("httpPort", licenceServer.getPort()).commit();
            service = IgrsStart.startService();
            long end = System.currentTimeMillis() + 10000;
            // Polls every 100 ms, up to 10 s, for the first request to reach the licence server.
            while (licenceServer.getLog().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            // "00:11:22:33:44:55" must appear in the request as macAddress=001122334455.
            assertTrue(licenceServer.getLog().get(0), licenceServer.getLog().get(0).contains("macAddress=001122334455"));
            Thread.sleep(1000); // the refusal reaches the lookup

            IndependecServiceController client = IgrsStart.bindClient(new LinkedBlockingQueue<String>());
            IgrsBaseQuery reply = IgrsStart.query(client, "query", "http://www.igrs.org/license_check", "");
            assertNotNull(reply);
            // After the refused lookup, the license_check query answers with token false.
            assertEquals("<token>false</token>", reply.payload);
            // No device ID is stored after the refusal; "" is the default returned for an absent
            // key.
            assertEquals("", settings.getString("deviceID", ""));
        } finally {
            licenceServer.stop();
        }
    }

    @Test
    public void aDeviceOnTheLanAnswersTheClientsEpgRequestAndItsTvCommandReachesTheClient() throws Exception {
        service = IgrsStart.startService();
        IndependecServiceController client = IgrsStart.bindClient(new LinkedBlockingQueue<String>());
        IgrsBaseExporterLanService lan = openLan(client);

        // a TV on the LAN at another address, which answers an EPG request with its programme
        InetAddress tvAddress = InetAddress.getByName("127.0.0.2");
        LLPresence presence = new LLPresence("living-room-tv");
        presence.setNick("living-room-tv");
        presence.setType("tv");
        final JmDNSService tv = JmDNSService.create(presence, tvAddress, "living-room-tv");
        final BlockingQueue<PacketExtension> resources = new LinkedBlockingQueue<>();
        tv.addLLPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                // The TV records any resources query it receives and answers EPG requests; other
                // packets are ignored.
                if (packet.getExtension("query", "http://www.igrs.org/av/resources") != null) {
                    resources.add(packet.getExtension("query", "http://www.igrs.org/av/resources"));
                }
                if (packet.getExtension("query", "http://www.igrs.org/av/epg-info-request") != null) {
                    DefaultPacketExtension programme = new DefaultPacketExtension("query", "http://www.igrs.org/av/epg-info-response");
                    programme.setValue("eventName", "Evening news");
                    Message reply = new Message(packet.getFrom(), Message.Type.normal);
                    reply.setPacketID(packet.getPacketID());
                    reply.addExtension(programme);
                    try {
                        tv.sendPacket(reply);
                    } catch (XMPPException e) {
                        // processPacket cannot throw the checked XMPPException, so it is rethrown
                        // unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        tv.init(tvAddress, null);
        String tvName = presence.getServiceName(); // as mDNS announced it
        try {
            // Waits up to 15 s for the TV to appear in the friends list.
            IgrsLanInfo friend = friend(lan, tvName);
            assertNotNull(friend);
            assertEquals("127.0.0.2", friend.getHost());

            // Both callbacks are registered before the request, so no answer can arrive before a
            // listener exists.
            BlockingQueue<IgrsBaseQuery> epgAnswers = callback(client, "http://www.igrs.org/av/epg-info-response");
            BlockingQueue<IgrsBaseQuery> commands = callback(client, "http://www.igrs.org/av/control_resp");
            // Addressed to the TV's announced name, unlike the "local" target used to close the
            // LAN.
            client.getIgrsBaseService().sendIQ(null, null, new IgrsBaseQuery(null, tvName, 1, "query",
                    "http://www.igrs.org/av/epg-info-request", "<eventId>7</eventId>"));
            IgrsBaseQuery answer = epgAnswers.poll(10, TimeUnit.SECONDS);
            assertNotNull(answer);
            assertEquals(tvName, answer.from);
            // The payload carries only the inner XML of the TV's extension, here its single
            // eventName element.
            assertEquals("<eventName>Evening news</eventName>", answer.payload);

            // Addressed to this device's own service name, with the TV as sender.
            Message command = new Message(lan.getLocalLanInfo().getServiceName(), Message.Type.normal);
            command.addExtension(new TvCommandPacketExtension("av.tv", "track", "volume", "write", "5"));
            tv.sendPacket(command);
            IgrsBaseQuery heard = commands.poll(10, TimeUnit.SECONDS);
            assertNotNull(heard);
            assertEquals(tvName, heard.from);
            // Attribute text is matched, so the order in which attributes are written does not
            // matter.
            assertTrue(heard.payload, heard.payload.contains("type=\"track\"") && heard.payload.contains("value=\"5\""));

            // the TV browses the client's videos: the client answers with its resource list
            ResourceRequestExt browse = new ResourceRequestExt();
            // The type is the numeric value of FileType.video, sent as a string.
            browse.setType(String.valueOf(FileType.video.getTypeValue()));
            Message request = new Message(lan.getLocalLanInfo().getServiceName(), Message.Type.normal);
            request.addExtension(browse);
            tv.sendPacket(request);
            // The device's answer reaches the TV's listener parsed as a ResourceReplyExt.
            assertTrue(resources.poll(10, TimeUnit.SECONDS) instanceof ResourceReplyExt);
        } finally {
            // Withdraws and closes the TV even when an assertion above failed.
            tv.makeUnavailable();
            tv.close();
        }
    }

    @Test
    public void theUpgradeCheckFindsAVersionNewerInItsLastPart() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer upgrade = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upgrade.createContext("/VersionQuery", exchange -> {
            byte[] body = ("<rsp state=\"ok\"><fileName>IgrsBase.apk</fileName><fileSize>10</fileSize>"
                    + "<fileVersion>1.0.10</fileVersion></rsp>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        upgrade.start();
        try {
            StackProtocolCheck check = new StackProtocolCheck("http://127.0.0.1:" + upgrade.getAddress().getPort(), "1.0.9", "igrs");
            assertTrue(check.isCurrentVersionCheck());
        } finally {
            // stop(0) shuts the server down without waiting for exchanges in progress.
            upgrade.stop(0);
        }
    }

    @Test
    public void aTvCommandWrittenOnIndentedLinesReachesTheClient() throws Exception {
        service = IgrsStart.startService();
        IndependecServiceController client = IgrsStart.bindClient(new LinkedBlockingQueue<String>());
        IgrsBaseExporterLanService lan = openLan(client);
        InetAddress tvAddress = InetAddress.getByName("127.0.0.3");
        LLPresence presence = new LLPresence("bedroom-tv");
        presence.setNick("bedroom-tv");
        presence.setType("tv");
        JmDNSService tv = JmDNSService.create(presence, tvAddress, "bedroom-tv");
        final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        tv.addLLPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                received.add(packet);
            }
        });
        tv.init(tvAddress, null);
        String tvName = presence.getServiceName();
        try {
            assertNotNull(friend(lan, tvName));
            // the phone's request opens the stream the TV's command goes back on
            client.getIgrsBaseService().sendIQ(null, null, new IgrsBaseQuery(null, tvName, 1, "query",
                    "http://www.igrs.org/av/epg-info-request", "<eventId>7</eventId>"));
            // Only arrival of the request at the TV is checked, not its content.
            assertNotNull(received.poll(10, TimeUnit.SECONDS));
            // Registered after the stream is open but before the TV sends its command.
            BlockingQueue<IgrsBaseQuery> commands = callback(client, "http://www.igrs.org/av/control_resp");
            Message command = new Message(lan.getLocalLanInfo().getServiceName(), Message.Type.normal);
            command.addExtension(new TvCommandPacketExtension("av.tv", "track", "volume", "write", "5") {
                @Override
                public String toXML() {
                    // toXML is overridden to put newlines and indentation between the elements;
                    // the same attributes must still reach the client.
                    return "<query xmlns=\"http://www.igrs.org/av/control\">\n  "
                            + "<command class=\"av.tv\" type=\"track\" param=\"volume\" ctrl=\"write\" value=\"5\"/>\n</query>";
                }
            });
            tv.sendPacket(command);
            IgrsBaseQuery heard = commands.poll(10, TimeUnit.SECONDS);
            assertNotNull(heard);
            assertTrue(heard.payload, heard.payload.contains("type=\"track\"") && heard.payload.contains("value=\"5\""));
        } finally {
            tv.makeUnavailable();
            tv.close();
        }
    }

    /**
     * Needs the service field already set; it opens the LAN with the operator-47 query, waits
     * until it runs, then returns the LAN binder.
     */
    private IgrsBaseExporterLanService openLan(IndependecServiceController client) throws Exception {
        IgrsStart.query(client, "query", "http://www.igrs.org/lan_running_state",
                "<isRunning>true</isRunning><openLanService>true</openLanService><lanServiceOperator>47</lanServiceOperator>");
        waitFor(service.get(), true);
        return IgrsBaseExporterLanService.Stub.asInterface(
                IgrsStart.remote(service.get().getIgrsBaseLanService().onBind(null)));
    }

    /** The LAN friend with this service name, once the LAN lists it (null after 15 s). */
    private static IgrsLanInfo friend(IgrsBaseExporterLanService lan, String serviceName) throws Exception {
        // Each round sleeps 200 ms before looking, so the first check happens after the first
        // sleep.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(200);
            for (IgrsLanInfo info : lan.getFriendsList()) {
                if (serviceName.equals(info.getServiceName())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Registers for "query" IQs in the given namespace and returns the queue they land on; call it
     * before the matching traffic starts.
     */
    private static BlockingQueue<IgrsBaseQuery> callback(IndependecServiceController client, String namespace) throws Exception {
        final BlockingQueue<IgrsBaseQuery> answers = new LinkedBlockingQueue<>();
        client.getIgrsBaseService().registerIQCallback(new IgrsBaseIgrsQueryCallback.Stub() {
            @Override
            public void processIgrsQuery(IgrsBaseQuery query) {
                answers.add(query);
            }
        }, "query", namespace);
        return answers;
    }

    private static void waitFor(ProviderRemoteService service, boolean running) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Each round sleeps 200 ms and runs IgrsStart.idle, for up to 15 s; the final assertEquals
        // then fails with the state reached.
        while (service.getIgrsBaseLanService().isRunning() != running && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            IgrsStart.idle();
        }
        assertEquals(running, service.getIgrsBaseLanService().isRunning());
    }

    /** The link-local stream listeners' threads now running. */
    private static Set<Thread> listeners() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches by thread-name prefix across every live thread in the process.
            if (thread.getName().startsWith("LLService accept ")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until end of stream, then closes it.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
