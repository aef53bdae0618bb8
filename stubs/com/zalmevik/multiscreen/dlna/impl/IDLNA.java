package com.zalmevik.multiscreen.dlna.impl;

import android.content.Context;
import android.util.Log;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.RenderEventListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor DLNA library's controller (not served): plain UPnP over SSDP and HTTP.
 * A search sends an SSDP M-SEARCH and reads each answer's device description; a push sends the
 * renderer's AVTransport SetAVTransportURI and Play; the transport and rendering controls are the
 * matching SOAP actions. The SSDP target is the standard multicast group unless the system
 * property {@code dlna.ssdp.address} (host:port) points it elsewhere, e.g. at a stand-in on
 * loopback; {@code dlna.ssdp.wait} is how long (ms) a search listens for answers.
 */
public class IDLNA {
    private static final String TAG = "IDLNA";
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static IDLNA sInstance;

    private final Map<String, Renderer> mDevices = new ConcurrentHashMap<>();
    private final Set<String> mMonitored = ConcurrentHashMap.newKeySet();
    private volatile DeviceListener mDeviceListener;
    private volatile RenderEventListener mRenderListener;
    private volatile boolean mStarted;
    private String mUserAgent = "";
    private ServerSocket mFileServer;
    private volatile File mServedFile;

    private static class Renderer {
        DLNADevice device;
        Map<String, String> controlUrls = new ConcurrentHashMap<>();
    }

    public static synchronized IDLNA getInstance() {
        if (sInstance == null) {
            sInstance = new IDLNA();
        }
        return sInstance;
    }

    public int start(Context context, String userAgent) {
        mUserAgent = userAgent == null ? "" : userAgent;
        mStarted = true;
        return 0;
    }

    public int stop() {
        mStarted = false;
        mDevices.clear();
        mMonitored.clear();
        return 0;
    }

    public int registerDeviceListener(DeviceListener listener) {
        mDeviceListener = listener;
        return 0;
    }

    public int unregisterDeviceListener() {
        mDeviceListener = null;
        return 0;
    }

    public int registerRenderEventListener(RenderEventListener listener) {
        mRenderListener = listener;
        return 0;
    }

    public int unregisterRenderEventListener() {
        mRenderListener = null;
        return 0;
    }

    public int monitorRenderEvent(String deviceId) {
        if (deviceId == null || !mDevices.containsKey(deviceId)) {
            return -1;
        }
        mMonitored.add(deviceId);
        return 0;
    }

    public int unmonitorRenderEvent(String deviceId) {
        return deviceId != null && mMonitored.remove(deviceId) ? 0 : -1;
    }

    public int searchDevices() {
        return searchDevice("ssdp:all");
    }

    /** Sends one M-SEARCH for the search target and collects the answers on a thread. */
    public int searchDevice(final String searchTarget) {
        if (!mStarted) {
            return -1;
        }
        final DatagramSocket socket;
        try {
            String[] target = System.getProperty("dlna.ssdp.address", "239.255.255.250:1900").split(":");
            socket = new DatagramSocket();
            String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + target[0] + ":" + target[1]
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + searchTarget
                    + "\r\nUSER-AGENT: " + mUserAgent + "\r\n\r\n";
            byte[] data = msg.getBytes("UTF-8");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(target[0]),
                    Integer.parseInt(target[1])));
        } catch (Exception e) {
            Log.e(TAG, "searchDevice " + e);
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + Long.getLong("dlna.ssdp.wait", 3000L);
                byte[] buf = new byte[2048];
                try {
                    while (System.currentTimeMillis() < end) {
                        socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        try {
                            socket.receive(packet);
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                        String answer = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                        Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(answer);
                        if (m.find()) {
                            addDevice(m.group(1));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "search " + e);
                } finally {
                    socket.close();
                }
            }
        }, "IDLNA-search").start();
        return 0;
    }

    private void addDevice(String location) {
        try {
            String xml = new String(readAll(new URL(location).openStream()), "UTF-8");
            DLNADevice device = new DLNADevice(tag(xml, "friendlyName"), tag(xml, "UDN"), location,
                    tag(xml, "deviceType").contains("MediaRenderer") ? DLNADeviceType.DLNA_DEV_TYPE_RENDER
                            : tag(xml, "deviceType").contains("MediaServer") ? DLNADeviceType.DLNA_DEV_TYPE_SERVER
                            : DLNADeviceType.DLNA_DEV_TYPE_UNKNOWN,
                    tag(xml, "modelName"), tag(xml, "modelDescription"), tag(xml, "manufacturer"));
            Renderer renderer = new Renderer();
            renderer.device = device;
            Matcher s = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
            while (s.find()) {
                String control = tag(s.group(1), "controlURL");
                renderer.controlUrls.put(tag(s.group(1), "serviceType"), new URL(new URL(location), control).toString());
            }
            mDevices.put(device.getUdn(), renderer);
            DeviceListener listener = mDeviceListener;
            if (listener != null) {
                listener.onStatus(device.copy(), DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE);
            }
        } catch (Exception e) {
            Log.e(TAG, "description " + location + " " + e);
        }
    }

    public List<DLNADevice> getDeviceList(DLNADeviceType type) {
        List<DLNADevice> list = new ArrayList<>();
        for (Renderer r : mDevices.values()) {
            if (type == null || type.equals(r.device.getType())) {
                list.add(r.device.copy());
            }
        }
        return list;
    }

    public int pushOnlineResource(String deviceId, DLNAOnlineMediaItem item) {
        if (item == null || item.getUri() == null) {
            return -1;
        }
        return push(deviceId, item.getUri(), item.getTitle());
    }

    /** Serves the file over HTTP from this phone and pushes its address. */
    public int pushLocalResource(String deviceId, DLNALocalMediaItem item) {
        Renderer r = deviceId == null ? null : mDevices.get(deviceId);
        if (r == null || item == null || item.getUri() == null || !new File(item.getUri()).isFile()) {
            return -1;
        }
        try {
            String host = new URL(r.device.getUri()).getHost();
            return push(deviceId, serveFile(new File(item.getUri()), host), item.getTitle());
        } catch (Exception e) {
            Log.e(TAG, "pushLocalResource " + e);
            return -1;
        }
    }

    public int isSupportPushResourceList(String deviceId) {
        return 0;
    }

    /** Without list support on the renderer the item at seekPos is pushed on its own. */
    public int pushOnlineResourceList(String deviceId, List<DLNAOnlineMediaItem> items, int seekPos) {
        if (items == null || seekPos < 0 || seekPos >= items.size()) {
            return -1;
        }
        return pushOnlineResource(deviceId, items.get(seekPos));
    }

    private int push(String deviceId, String uri, String title) {
        String meta = "&lt;DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"&gt;&lt;item&gt;&lt;dc:title&gt;"
                + escape(escape(title == null ? "" : title)) + "&lt;/dc:title&gt;&lt;/item&gt;&lt;/DIDL-Lite&gt;";
        if (soap(deviceId, AVT, "SetAVTransportURI", "<CurrentURI>" + escape(uri)
                + "</CurrentURI><CurrentURIMetaData>" + meta + "</CurrentURIMetaData>") == null) {
            return -1;
        }
        event(deviceId, DLNARenderEventType.DLNA_RENDER_EVENT_PUSHED, uri);
        return setRenderPlayStatus(deviceId, DLNAPlayState.DLNA_PLAY_STATE_PLAY);
    }

    public int setRenderPlayStatus(String deviceId, DLNAPlayState state) {
        String action = state == DLNAPlayState.DLNA_PLAY_STATE_PLAY ? "Play"
                : state == DLNAPlayState.DLNA_PLAY_STATE_PAUSE ? "Pause" : "Stop";
        if (soap(deviceId, AVT, action, state == DLNAPlayState.DLNA_PLAY_STATE_PLAY ? "<Speed>1</Speed>" : "") == null) {
            return -1;
        }
        event(deviceId, state == DLNAPlayState.DLNA_PLAY_STATE_PLAY ? DLNARenderEventType.DLNA_RENDER_EVENT_PLAY
                : state == DLNAPlayState.DLNA_PLAY_STATE_PAUSE ? DLNARenderEventType.DLNA_RENDER_EVENT_PAUSE
                : DLNARenderEventType.DLNA_RENDER_EVENT_STOP, action);
        return 0;
    }

    /** seekPos in seconds. */
    public int setRenderSeekPos(String deviceId, int seekPos) {
        String time = String.format("%02d:%02d:%02d", seekPos / 3600, seekPos / 60 % 60, seekPos % 60);
        if (soap(deviceId, AVT, "Seek", "<Unit>REL_TIME</Unit><Target>" + time + "</Target>") == null) {
            return -1;
        }
        event(deviceId, DLNARenderEventType.DLNA_RENDER_EVENT_SEEK, time);
        return 0;
    }

    /** The play position in seconds, or -1. */
    public int getRenderCurrentPos(String deviceId) {
        return seconds(tag(soap(deviceId, AVT, "GetPositionInfo", ""), "RelTime"));
    }

    /** The track length in seconds, or -1. */
    public int getRenderCurrentDuration(String deviceId) {
        return seconds(tag(soap(deviceId, AVT, "GetPositionInfo", ""), "TrackDuration"));
    }

    public int setRenderMuteState(String deviceId, boolean mute) {
        if (soap(deviceId, RC, "SetMute", "<Channel>Master</Channel><DesiredMute>" + (mute ? 1 : 0) + "</DesiredMute>") == null) {
            return -1;
        }
        event(deviceId, DLNARenderEventType.DLNA_RENDER_EVENT_MUTE, mute ? "1" : "0");
        return 0;
    }

    /** 1 muted, 0 not, -1 unknown. */
    public int getRenderMuteState(String deviceId) {
        String mute = tag(soap(deviceId, RC, "GetMute", "<Channel>Master</Channel>"), "CurrentMute");
        return mute.isEmpty() ? -1 : ("1".equals(mute) || "true".equalsIgnoreCase(mute) ? 1 : 0);
    }

    public int setRenderVolume(String deviceId, int volume) {
        if (soap(deviceId, RC, "SetVolume", "<Channel>Master</Channel><DesiredVolume>" + volume + "</DesiredVolume>") == null) {
            return -1;
        }
        event(deviceId, DLNARenderEventType.DLNA_RENDER_EVENT_VOLUME, String.valueOf(volume));
        return 0;
    }

    public int getRenderVolume(String deviceId) {
        try {
            return Integer.parseInt(tag(soap(deviceId, RC, "GetVolume", "<Channel>Master</Channel>"), "CurrentVolume"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void event(String deviceId, DLNARenderEventType type, String value) {
        RenderEventListener listener = mRenderListener;
        if (listener != null && mMonitored.contains(deviceId)) {
            listener.onEvent(deviceId, type, value);
        }
    }

    /** Posts one SOAP action to the device's service; the response body, or null on failure. */
    private String soap(String deviceId, String service, String action, String args) {
        Renderer r = deviceId == null ? null : mDevices.get(deviceId);
        String control = r == null ? null : r.controlUrls.get(service);
        if (control == null) {
            Log.e(TAG, action + ": no " + service + " on " + deviceId);
            return null;
        }
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action
                + " xmlns:u=\"" + service + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action
                + "></s:Body></s:Envelope>";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(control).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + service + "#" + action + "\"");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                Log.e(TAG, action + " answered " + conn.getResponseCode());
                return null;
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, action + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Starts (once) a small HTTP server that answers every GET with the last file pushed. */
    private synchronized String serveFile(File file, String rendererHost) throws Exception {
        mServedFile = file;
        if (mFileServer == null) {
            final ServerSocket server = new ServerSocket(0);
            mFileServer = server;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try (Socket s = server.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            String line;
                            while ((line = in.readLine()) != null && !line.isEmpty()) {
                                // the request's headers are not needed
                            }
                            File f = mServedFile;
                            OutputStream out = s.getOutputStream();
                            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + f.length()
                                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                            out.write(readAll(new FileInputStream(f)));
                            out.flush();
                        } catch (Exception e) {
                            Log.e(TAG, "file server " + e);
                        }
                    }
                }
            }, "IDLNA-files").start();
        }
        String host = InetAddress.getByName(rendererHost).isLoopbackAddress() ? "127.0.0.1"
                : InetAddress.getLocalHost().getHostAddress();
        return "http://" + host + ":" + mFileServer.getLocalPort() + "/" + file.getName();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String tag(String xml, String name) {
        if (xml == null) {
            return "";
        }
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    private static int seconds(String time) {
        String[] parts = time.split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + (int) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
