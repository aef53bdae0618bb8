/*
 * A lazily created singleton that wraps one ConnectionWrapper and forwards connect, send and
 * handler calls to it. findServers installs a single wrapping listener on the wrapper. That
 * listener collects the services it is told about into mServiceInfo. It skips a service already in
 * the list and one whose first IPv4 address matches a kept service. After each discovery it
 * reports the whole list to the listener from the most recent findServers call. reset empties that
 * list, so later discoveries start from nothing.
 */
package com.zalmevik.hiphone.webappbase.connection;

import android.os.Handler;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.logging.HiLog;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jmdns.ServiceInfo;

public class JmdnsFindUtil {
    private static final String TAG = "JmdnsFindUtil";
    /**
     * Static and assigned together with mJmdnsFindUtil in getInstance, so every forwarding method
     * reaches the same wrapper.
     */
    private static ConnectionWrapper mConnectionWrapper;
    private static JmdnsFindUtil mJmdnsFindUtil;

    private NetworkDiscovery.OnFoundListener mListener = null;
    private NetworkDiscovery.OnFoundListener mFoundListener = null;
    /**
     * Services kept so far, in the order they were found. Each discovery replays every entry to
     * the current listener, so a listener sees earlier services again.
     */
    private List<ServiceInfo> mServiceInfo = new ArrayList<>();

    public static JmdnsFindUtil getInstance() {
        if (mJmdnsFindUtil == null) {
            mJmdnsFindUtil = new JmdnsFindUtil();
            // The wrapper is created only on this first call, and later calls reuse it.
            mConnectionWrapper = new ConnectionWrapper(BaseAppManage.application, null);
        }
        return mJmdnsFindUtil;
    }

    private JmdnsFindUtil() {

    }

    public List<ServiceInfo> getmServiceInfo() {
        return mServiceInfo;
    }

    public void setmServiceInfo(List<ServiceInfo> mServiceInfo) {
        // Replaces the list that onFound reads and appends to. The caller's list is used as given,
        // not copied, so later changes from either side are shared.
        this.mServiceInfo = mServiceInfo;
    }

    /**
     * connection.findServers
     */
    public void findServers(final NetworkDiscovery.OnFoundListener listener) {
        // The wrapping listener is built only once. It notifies the listener passed to the most
        // recent call.
        mFoundListener = listener;
        if (mListener == null) {
            mListener = new NetworkDiscovery.OnFoundListener() {
                @Override
                public void onFound(ServiceInfo info) {
                    // Filter same machine address.
                    if (!mServiceInfo.contains(info)) {
                        // For example, if a kept service and a new one report the same first IPv4
                        // address, the new one is not added, but the loop below still reports the
                        // kept one.
                        boolean sameMachineFound = false;
                        for (int i = 0; i < mServiceInfo.size(); i++) {
                            // Two services count as one machine when their first IPv4 addresses
                            // match. Services without an IPv4 address never count as the same
                            // machine.
                            if (info.getInet4Addresses().length > 0 && mServiceInfo.get(i).getInet4Addresses().length > 0
                                    && info.getInet4Addresses()[0].equals(mServiceInfo.get(i).getInet4Addresses()[0])) {
                                Log.d(TAG, "FindTvTask mServiceInfos contains:" + mServiceInfo.get(i).getInet4Addresses()[0]);
                                sameMachineFound = true;
                                break;
                            }
                        }
                        if (!sameMachineFound)mServiceInfo.add(info);
                    }
                    // Read once into a local so the loop keeps one target even if findServers
                    // swaps mFoundListener meanwhile.
                    NetworkDiscovery.OnFoundListener current = mFoundListener;
                    if (current != null) {
                        // With two kept services, every discovery produces two onFound calls on
                        // the caller's listener, even when the new service was dropped.
                        for (int i = 0; i < mServiceInfo.size(); i++) {
                            current.onFound(mServiceInfo.get(i));
                        }
                    }
                    HiLog.d("mServiceInfo:" + mServiceInfo.size());
                }
            };
        }
        // Every call hands the same wrapping listener to the wrapper, so repeated calls do not
        // create new listeners.
        if (mConnectionWrapper != null) mConnectionWrapper.findServers(mListener);
    }

    /**
     * connection.connectToServer
     */
    public void connectToServer(Inet4Address serverHost, int port, Connection.ConnectionListener listener) {
        if (mConnectionWrapper != null) mConnectionWrapper.connectToServer(serverHost, port, listener);
    }

    /**
     * connection.send
     */
    public void send(Map map) {
        if (mConnectionWrapper != null) mConnectionWrapper.send(map);
    }

    /**
     * connection.setHandler
     */
    public void setHandler(Handler handler) {
        if (mConnectionWrapper != null) mConnectionWrapper.setHandler(handler);
    }

    /**
     * connection.reset
     */
    public void reset() {
        // Only the collected services are cleared. The wrapper is not called and both listeners
        // stay set.
        if (mConnectionWrapper != null) {
            mServiceInfo.clear();
        }
    }
}
