// Stand-in for JmDNSService of the Smack fork's link-local (serverless) part (no registry serves that fork):
// the presence goes over the served jmdns (org.jmdns).
package org.jivesoftware.smack;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

/**
 * An {@link LLService} whose presence is a DNS-SD service of type {@value #SERVICE_TYPE}: the
 * instance name is the presence's service name, the port that of its stream listener, and the
 * TXT record holds its nick, node and type. Other devices' services, once resolved, become the
 * discoverer's presences.
 */
public class JmDNSService extends LLService {

    public static final String SERVICE_TYPE = "_presence._tcp.local.";

    private final JmDNS jmdns;
    private volatile ServiceInfo serviceInfo;

    private JmDNSService(LLPresence presence, JmDNS jmdns) {
        super(presence, new Discoverer(jmdns));
        this.jmdns = jmdns;
        jmdns.addServiceListener(SERVICE_TYPE, (Discoverer) presenceDiscoverer);
    }

    /** Starts mDNS on the address, under the given host name, for that presence. */
    public static JmDNSService create(LLPresence presence, InetAddress address, String hostName) throws XMPPException {
        try {
            JmDNS jmdns = JmDNS.create(address, hostName);
            stayOnLoopback((JmDNSImpl) jmdns, address);
            return new JmDNSService(presence, jmdns);
        } catch (IOException e) {
            throw new XMPPException("Cannot start mDNS on " + address, e);
        }
    }

    /**
     * jmdns sends and listens on the interface that holds the address. A further loopback address
     * (127.0.0.2, another device on this machine) is held by none, so its mDNS would go out on the
     * default route's interface; it is moved to the loopback interface, where the devices on this
     * machine listen.
     */
    private static void stayOnLoopback(JmDNSImpl jmdns, InetAddress address) throws IOException {
        if (address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null) {
            NetworkInterface loopback = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
            MulticastSocket socket = jmdns.getSocket();
            socket.leaveGroup(jmdns.getGroup());
            socket.setNetworkInterface(loopback);
            socket.joinGroup(new InetSocketAddress(jmdns.getGroup(), 5353), loopback);
        }
    }

    @Override
    protected void registerService() throws XMPPException {
        // Only txtvers, nick, node and type are written, and only nick, node and type are read
        // back in serviceResolved; XEP-0174 presence also defines keys such as 1st, last, status,
        // msg and jid, which this stub neither sends nor reads.
        Map<String, String> txt = new HashMap<String, String>();
        txt.put("txtvers", "1");
        put(txt, "nick", presence.getNick());
        put(txt, "node", presence.getNode());
        put(txt, "type", presence.getType());
        ServiceInfo info = ServiceInfo.create(SERVICE_TYPE, presence.getServiceName(), presence.getPort(), 0, 0, txt);
        try {
            jmdns.registerService(info);
        } catch (IOException e) {
            throw new XMPPException("Cannot announce " + presence.getServiceName(), e);
        }
        serviceInfo = info;
        presence.setServiceName(info.getName()); // mDNS renames it when the name is taken
    }

    private static void put(Map<String, String> txt, String key, String value) {
        if (value != null) {
            txt.put(key, value);
        }
    }

    @Override
    public boolean isServiceCheck() {
        return super.isServiceCheck() && serviceInfo != null;
    }

    @Override
    public void makeUnavailable() {
        ServiceInfo info = serviceInfo;
        serviceInfo = null;
        if (info != null) {
            jmdns.unregisterService(info);
        }
    }

    @Override
    public void reannounceService(String name) throws Exception {
        makeUnavailable();
        presence.setServiceName(name);
        registerService();
    }

    @Override
    public void reannounceExitsPresence(String serviceName) {
        if (serviceName != null) {
            jmdns.requestServiceInfo(SERVICE_TYPE, serviceName);
        }
    }

    @Override
    public void refreshPresenceData(LLPresence presence) {
        reannounceExitsPresence(presence.getServiceName());
    }

    @Override
    public void close() {
        super.close();
        try {
            jmdns.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Turns the resolved services into presences. */
    private static class Discoverer extends LLPresenceDiscoverer implements ServiceListener {
        private final JmDNS jmdns;

        Discoverer(JmDNS jmdns) {
            this.jmdns = jmdns;
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            jmdns.requestServiceInfo(event.getType(), event.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            presenceRemoved(event.getName());
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            LLPresence presence = new LLPresence(info.getName());
            Inet4Address[] v4 = info.getInet4Addresses();
            InetAddress[] any = info.getInetAddresses();
            presence.setHost(v4.length > 0 ? v4[0].getHostAddress() : any.length > 0 ? any[0].getHostAddress() : null);
            presence.setPort(info.getPort());
            presence.setNick(info.getPropertyString("nick"));
            presence.setNode(info.getPropertyString("node"));
            presence.setType(info.getPropertyString("type"));
            presenceAdded(presence);
        }
    }
}
