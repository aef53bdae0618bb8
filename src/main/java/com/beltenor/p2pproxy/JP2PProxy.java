/*
 * Serves as the Java side of a native P2P proxy. The constructor creates the native instance and
 * keeps its handle in adapter. Native methods connect to the signalling server, report state and
 * create connections or TCP server proxies. Subclasses receive the signalling and
 * incoming-connection callbacks. The public createConnection wraps the private native one and
 * attaches a parameter map to the connection it returns.
 */
package com.beltenor.p2pproxy;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

public abstract class JP2PProxy {
    /**
     * STATE_ and CHANNEL_ERR_ are separate code sets whose values overlap from 0 to 3, so a number
     * only has meaning within its own set.
     */
    public final static int STATE_CLOSE=0;
    public final static int STATE_LOGGING=1;
    public final static int STATE_OPEN=2;
    public final static int STATE_CLOSING=3;

    public final static int CHANNEL_ERR_NONE=0;
    public final static int CHANNEL_ERR_SOCKET=1;
    public final static int CHANNEL_ERR_AUTH=2;
    public final static int CHANNEL_ERR_INTERNAL=3;

    public native void  connect();
    public native void  disconnect();
    public native int   getState();
    public native void  setSettings(JP2PSettings settings);

    public abstract void onSignallingServerConnect(String jid);
    public abstract void onSignallingServerDisconnect(int err,int subcode);
    public abstract  void onAcceptConnection(JP2PConnection conn);

    public native JTCPServerProxy  createTCPServerProxy(String targetJid,String targetIp,int targetPort);

    private native  long  createNativeInstance();

    private native JP2PConnection createConnection(String targetJid,
                                                   String targetIp,
                                                   int targetPort,
                                                   int initiative);

    //创建服务对应的代理连接
    public JP2PConnection createConnection(String targetJid,
                                           String targetIp,
                                           int targetPort,
                                           int initiative,
                                           Map<String,String> params){
        // A null connection is returned as is. Parameters are attached only when the native call
        // succeeds.
        JP2PConnection conn=createConnection(targetJid,targetIp,targetPort,initiative);
        if(conn !=null)
                    conn.setParams(params);
        return  conn;

    }

    /**
     * The field initializer runs before the constructor body, so this 0 is always replaced by the
     * handle from createNativeInstance.
     */
    private long adapter=0;

    public JP2PProxy(){
        adapter=createNativeInstance();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
     * if there is none or if enumeration throws SocketException.
     */
    private static String getLocalIpAddress() {
        String ipv4 = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if(inetAddress instanceof Inet4Address) {
                            ipv4 = inetAddress.getHostAddress().toString();
                            return ipv4;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return ipv4;
    }
}
