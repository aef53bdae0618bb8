// Stand-in for LLService of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.AsynchronousResultListener;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Serverless messaging between devices on the local network: this device's presence is announced
 * by a subclass (see {@link JmDNSService}), the others' presences come from the
 * {@link LLPresenceDiscoverer}, and packets travel over one XML stream per device pair on plain TCP
 * sockets. Each side opens its stream with {@code <stream:stream from="its service name">}; then
 * the stanzas follow. Only message stanzas are read; others are skipped.
 */
public abstract class LLService {

    private static final int CONNECT_TIMEOUT = 5000;

    protected final LLPresence presence;
    protected final LLPresenceDiscoverer presenceDiscoverer;

    private final Map<String, Stream> streams = new ConcurrentHashMap<String, Stream>();
    private final ConcurrentHashMap<String, LLChat> chats = new ConcurrentHashMap<String, LLChat>();
    private final Map<String, BlockingQueue<Packet>> replies = new ConcurrentHashMap<String, BlockingQueue<Packet>>();
    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<PacketListener>();
    private final List<LLChatListener> chatListeners = new CopyOnWriteArrayList<LLChatListener>();
    private volatile ServerSocket serverSocket;

    protected LLService(LLPresence presence, LLPresenceDiscoverer presenceDiscoverer) {
        this.presence = presence;
        this.presenceDiscoverer = presenceDiscoverer;
    }

    /** Announces this device's presence on the network. */
    protected abstract void registerService() throws XMPPException;

    /** Withdraws this device's presence from the network. */
    public abstract void makeUnavailable();

    /** Announces this device again under the given service name. */
    public abstract void reannounceService(String name) throws Exception;

    /** Asks the network again for the presence of that service name. */
    public abstract void reannounceExitsPresence(String serviceName);

    /** Asks the network again for the host, type and port of a presence. */
    public abstract void refreshPresenceData(LLPresence presence);

    /**
     * Opens the stream listener on the address and announces the presence. {@code listener} is
     * told 2001 should the listener stop by itself later.
     */
    public void init(InetAddress address, final AsynchronousResultListener listener) throws XMPPException {
        try {
            serverSocket = new ServerSocket(presence.getPort(), 50, address);
        } catch (IOException e) {
            throw new XMPPException("Cannot listen on " + address, e);
        }
        presence.setPort(serverSocket.getLocalPort());
        final ServerSocket server = serverSocket;
        Thread acceptor = new Thread("LLService accept " + presence.getServiceName()) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        new Stream(server.accept(), null);
                    } catch (IOException e) {
                        if (serverSocket == server && listener != null) {
                            listener.back(2001);
                        }
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        registerService();
    }

    /** True while the stream listener is open. */
    public boolean isServiceCheck() {
        ServerSocket server = serverSocket;
        return server != null && !server.isClosed();
    }

    public Collection<LLPresence> getPresences() {
        return presenceDiscoverer.getPresences();
    }

    public void addPresenceListener(LLPresenceListener listener) {
        presenceDiscoverer.addPresenceListener(listener);
    }

    public void addLLPacketListener(PacketListener listener) {
        packetListeners.add(listener);
    }

    public void addLLChatListener(LLChatListener listener) {
        chatListeners.add(listener);
    }

    /** The service names of the devices this one holds a stream with. */
    public List<String> getConnectingDevices() {
        return new ArrayList<String>(streams.keySet());
    }

    public LLChat getChat(String serviceName) throws XMPPException {
        stream(serviceName);
        return chat(serviceName);
    }

    /** Sends the packet to the device its "to" names, opening a stream to it when none is open. */
    public void sendPacket(Packet packet) throws XMPPException {
        Stream stream = stream(packet.getTo());
        try {
            stream.write(packet.toXML());
        } catch (IOException e) {
            stream.close();
            throw new XMPPException("Cannot send to " + packet.getTo(), e);
        }
    }

    /** Sends the packet and waits the configured reply time for the answer with its packet id. */
    public Packet waitReplyPacket(Packet packet) throws XMPPException {
        return waitReplyPacketForFixTime(packet, SmackConfiguration.getPacketReplyTimeout());
    }

    /** Sends the packet and waits up to {@code timeout} ms for the answer with its packet id. */
    public Packet waitReplyPacketForFixTime(Packet packet, long timeout) throws XMPPException {
        String id = packet.getPacketID();
        BlockingQueue<Packet> queue = new ArrayBlockingQueue<Packet>(1);
        replies.put(id, queue);
        try {
            sendPacket(packet);
            Packet reply = queue.poll(timeout, TimeUnit.MILLISECONDS);
            if (reply == null) {
                throw new XMPPException("No reply from " + packet.getTo() + " within " + timeout + " ms");
            }
            return reply;
        } catch (InterruptedException e) {
            throw new XMPPException(e);
        } finally {
            replies.remove(id);
        }
    }

    /** Sends a whitespace keep-alive on every open stream; streams that fail are closed. */
    public void startSendKeepLivePacket() {
        for (Stream stream : streams.values()) {
            try {
                stream.write(" ");
            } catch (IOException e) {
                stream.close();
            }
        }
    }

    /** Closes the stream with that device and forgets its chat. */
    public void removeAndShutDownConnection(String serviceName) {
        if (serviceName == null) {
            return;
        }
        Stream stream = streams.get(serviceName);
        if (stream != null) {
            stream.close();
        }
        chats.remove(serviceName);
    }

    /** Stops listening and closes every stream. */
    public void close() {
        ServerSocket server = serverSocket;
        serverSocket = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        for (Stream stream : streams.values()) {
            stream.close();
        }
        chats.clear();
    }

    private Stream stream(String serviceName) throws XMPPException {
        Stream stream = serviceName == null ? null : streams.get(serviceName);
        if (stream != null) {
            return stream;
        }
        LLPresence remote = presenceDiscoverer.getPresence(serviceName);
        if (remote == null || remote.getHost() == null || remote.getPort() <= 0) {
            throw new XMPPException("No presence known for " + serviceName);
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(remote.getHost(), remote.getPort()), CONNECT_TIMEOUT);
            return new Stream(socket, serviceName);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw new XMPPException("Cannot connect to " + serviceName, e);
        }
    }

    private LLChat chat(String serviceName) {
        LLChat chat = chats.get(serviceName);
        if (chat == null) {
            chat = new LLChat(this, serviceName);
            LLChat earlier = chats.putIfAbsent(serviceName, chat);
            if (earlier != null) {
                return earlier;
            }
            for (LLChatListener listener : chatListeners) {
                listener.newChat(chat);
            }
        }
        return chat;
    }

    private void deliver(Packet packet) {
        BlockingQueue<Packet> queue = packet.getPacketID() == null ? null : replies.get(packet.getPacketID());
        if (queue != null) {
            queue.offer(packet);
        }
        for (PacketListener listener : packetListeners) {
            listener.processPacket(packet);
        }
        if (packet instanceof Message) {
            Message message = (Message) packet;
            if (message.getType() == Message.Type.chat && message.getBody() != null) {
                chat(message.getFrom()).deliver(message);
            }
        }
    }

    private void registered(Stream stream) {
        Stream earlier = streams.put(stream.remoteName, stream);
        if (earlier != null && earlier != stream) {
            earlier.close();
        }
        presenceDiscoverer.devicesChanged(getConnectingDevices(), true, stream.remoteName);
    }

    private void closed(Stream stream) {
        if (stream.remoteName != null && streams.remove(stream.remoteName, stream)) {
            presenceDiscoverer.devicesChanged(getConnectingDevices(), false, stream.remoteName);
        }
    }

    /** One XML stream with one device: its own header goes out first, the other's is read first. */
    private class Stream extends Thread {
        private final Socket socket;
        private final Writer writer;
        private volatile String remoteName;

        Stream(Socket socket, String remoteName) throws IOException {
            super("LLService stream " + remoteName);
            this.socket = socket;
            this.remoteName = remoteName;
            writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            write("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" from=\""
                    + StringUtils.escapeForXML(presence.getServiceName()) + "\" version=\"1.0\">");
            if (remoteName != null) {
                registered(this);
            }
            setDaemon(true);
            start();
        }

        void write(String text) throws IOException {
            synchronized (writer) {
                writer.write(text);
                writer.flush();
            }
        }

        @Override
        public void run() {
            try {
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                        break; // the other side closed its stream
                    }
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (parser.getDepth() == 1) {
                        String from = parser.getAttributeValue("", "from");
                        if (remoteName == null && from != null) {
                            remoteName = from;
                            registered(this);
                        }
                    } else if ("message".equals(parser.getName())) {
                        Packet packet = PacketParserUtils.parseMessage(parser);
                        if (packet.getFrom() == null) {
                            packet.setFrom(remoteName);
                        }
                        deliver(packet);
                    } else {
                        for (int depth = parser.getDepth(); !(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth); ) {
                            // skip a stanza other than message
                        }
                    }
                }
            } catch (Exception e) {
                // the stream broke off; it is closed below
            }
            close();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            closed(this);
        }
    }
}
