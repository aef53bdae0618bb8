/*
 * findServers takes a multicast lock, opens JmDNS on the Wi-Fi address and watches SERVICE_TYPE.
 * An added service is only a name until requestServiceInfo resolves it; serviceResolved then
 * passes the full info on. reset undoes these steps: it removes the listener, closes JmDNS and
 * releases the lock.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Finds TVs on the local network through mDNS. Each resolved service is handed to the listener.
 */
public class NetworkDiscovery {

    private static final String TAG = "NetworkDiscovery";
    /**
     * Built from the connect message type in lower case, so only services advertised under exactly
     * this type are found.
     */
    public static final String SERVICE_TYPE = "_" + Communication.Connect.TYPE.toLowerCase() + "._tcp.local.";

    public interface OnFoundListener {
        void onFound(ServiceInfo info);
    }

    private Context mContext;
    private JmDNS mJmDNS;
    private ServiceListener mServiceListener;
    private WifiManager.MulticastLock mMulticastLock;

    public NetworkDiscovery(Context context) {
        this.mContext = context;
    }

    public void findServers(final OnFoundListener listener) {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mMulticastLock = wifiManager.createMulticastLock(TAG);
            // Reference counted, so every acquire needs its own release.
            mMulticastLock.setReferenceCounted(true);
            // Android filters multicast packets on Wi-Fi unless such a lock is held, and mDNS
            // relies on multicast.
            mMulticastLock.acquire();

            mJmDNS = JmDNS.create(getWifiAddress(wifiManager));
            mServiceListener = new ServiceListener() {
                @Override
                public void serviceAdded(ServiceEvent event) {
                    // Asks JmDNS to resolve the service, waiting up to 1000 ms; the address and
                    // port arrive later in serviceResolved.
                    mJmDNS.requestServiceInfo(event.getType(), event.getName(), 1000);
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    Log.d(TAG, "serviceResolved: " + event.getInfo());
                    if (listener != null) {
                        listener.onFound(event.getInfo());
                    }
                }
            };
            mJmDNS.addServiceListener(SERVICE_TYPE, mServiceListener);
        } catch (IOException e) {
            Log.e(TAG, "findServers: " + e);
        }
    }

    public void reset() {
        if (mJmDNS != null) {
            if (mServiceListener != null) {
                mJmDNS.removeServiceListener(SERVICE_TYPE, mServiceListener);
                mServiceListener = null;
            }
            try {
                mJmDNS.close();
            } catch (IOException e) {
                Log.e(TAG, "reset: " + e);
            }
            mJmDNS = null;
        }
        // The lock is released only after JmDNS is closed, so discovery stops before multicast
        // reception does.
        if (mMulticastLock != null && mMulticastLock.isHeld()) {
            mMulticastLock.release();
            mMulticastLock = null;
        }
    }

    private InetAddress getWifiAddress(WifiManager wifiManager) throws IOException {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // getIpAddress keeps the first octet in the lowest byte, so the bytes are taken from low
        // to high.
        byte[] bytes = new byte[]{(byte) (ip & 0xff), (byte) (ip >> 8 & 0xff),
                (byte) (ip >> 16 & 0xff), (byte) (ip >> 24 & 0xff)};
        return InetAddress.getByAddress(bytes);
    }
}
