// Stands in for the TV on the LAN: takes "push to TV" (registers the _juedu._tcp mDNS service on loopback and logs each JSON line it receives), is a DLNA media renderer (SSDP answers, device description with the TV's capability lines, AVTransport and RenderingControl actions, each pushed address logged) and runs the TV's MQTT broker (moquette) that logs each command a phone publishes; all on loopback.
package com.zalmevik.tv.stub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

/**
 * A TV as the phone finds it: a TCP server on 127.0.0.1, announced by mDNS as NAME of type
 * SERVICE_TYPE at the same address. Each line a phone writes is kept, in the order received.
 * <p>
 * startDlna answers SSDP searches on a UDP port of 127.0.0.1 (point
 * the phone's search at getSsdpAddress) as a MediaRenderer whose description is served over HTTP;
 * its modelDescription carries the capability lines the multiscreen SDK reads (transport over
 * MQTT, the broker's port, MAC, platform...). The renderer keeps what the phone sets (address,
 * play state, position, volume, mute) and logs each address pushed. startMqtt runs the TV's MQTT
 * broker on 127.0.0.1 and logs each message a phone publishes.
 */
public class TvStandIn {

	/** The service type the phone's NetworkDiscovery looks for. */
	public static final String SERVICE_TYPE = "_juedu._tcp.local.";

	private final String mName;
	private ServerSocket mServer;
	private JmDNS mJmDNS;
	private final List<String> mLines = Collections.synchronizedList(new ArrayList<String>());

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final String mUdn;
	private final String mMac;

	private DatagramSocket mSsdp;
	private ServerSocket mHttp;
	private Server mBroker;
	private int mMqttPort;
	private final List<String> mPushed = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> mPublished = Collections.synchronizedList(new ArrayList<String>());
	private volatile String mUri = "";
	private volatile String mState = "NO_MEDIA_PRESENT";
	private volatile String mPosition = "00:00:00";
	private volatile int mVolume = 20;
	private volatile boolean mMute;

	public TvStandIn(String name) {
		mName = name;
		mUdn = "uuid:" + java.util.UUID.nameUUIDFromBytes(name.getBytes(UTF8));
		mMac = String.format("%012X", name.hashCode() & 0xffffffffL);
	}

	/** Opens the TCP port, then registers the service; the announcement goes out in the next seconds. */
	public void start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		mServer = new ServerSocket(0, 5, loopback);
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "tv-stand-in");
		accept.setDaemon(true);
		accept.start();
		mJmDNS = JmDNS.create(loopback, mName);
		mJmDNS.registerService(ServiceInfo.create(SERVICE_TYPE, mName, mServer.getLocalPort(), mName));
	}

	public void stop() {
		try {
			if (mJmDNS != null) {
				mJmDNS.unregisterAllServices();
				mJmDNS.close();
			}
			if (mServer != null)
				mServer.close();
		} catch (IOException e) {
			System.out.println("TV " + mName + ": " + e);
		}
	}

	/** The lines received so far, oldest first. */
	public List<String> getLines() {
		synchronized (mLines) {
			return new ArrayList<String>(mLines);
		}
	}

	private void accept() {
		while (!mServer.isClosed()) {
			try {
				final Socket socket = mServer.accept();
				Thread reader = new Thread(new Runnable() {
					@Override
					public void run() {
						read(socket);
					}
				}, "tv-stand-in-reader");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void read(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("UTF-8")));
			String line;
			while ((line = in.readLine()) != null) {
				mLines.add(line);
				System.out.println("TV " + mName + " received: " + line);
			}
		} catch (IOException e) {
			System.out.println("TV " + mName + ": " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	// ---- DLNA renderer ----

	/** Opens the SSDP (UDP) and description/control (HTTP) ports on 127.0.0.1. */
	public void startDlna() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		mSsdp = new DatagramSocket(0, loopback);
		mHttp = new ServerSocket(0, 5, loopback);
		daemon(new Runnable() {
			@Override
			public void run() {
				answerSearches();
			}
		}, "tv-ssdp");
		daemon(new Runnable() {
			@Override
			public void run() {
				serveHttp();
			}
		}, "tv-http");
	}

	public void stopDlna() {
		if (mSsdp != null)
			mSsdp.close();
		try {
			if (mHttp != null)
				mHttp.close();
		} catch (IOException e) {
			System.out.println("TV " + mName + ": " + e);
		}
	}

	/** host:port of the SSDP socket, for the phone's dlna.ssdp.address. */
	public String getSsdpAddress() {
		return "127.0.0.1:" + mSsdp.getLocalPort();
	}

	public String getUdn() {
		return mUdn;
	}

	/** The addresses pushed to the renderer, oldest first. */
	public List<String> getPushedUris() {
		synchronized (mPushed) {
			return new ArrayList<String>(mPushed);
		}
	}

	public String getTransportState() {
		return mState;
	}

	private void answerSearches() {
		byte[] buf = new byte[2048];
		while (!mSsdp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				mSsdp.receive(packet);
				String search = new String(packet.getData(), 0, packet.getLength(), UTF8);
				Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(search);
				if (!search.startsWith("M-SEARCH") || !st.find())
					continue;
				String target = st.group(1);
				if (!target.equals("ssdp:all") && !target.equals("upnp:rootdevice")
						&& !target.startsWith("urn:schemas-upnp-org:device:MediaRenderer") && !target.equals(mUdn))
					continue;
				System.out.println("TV " + mName + " search: " + target);
				// The USN always ends in the MediaRenderer type, whatever the ST was; UPnP gives
				// uuid::upnp:rootdevice for a rootdevice search and the bare UDN for a UDN search.
				String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://127.0.0.1:"
						+ mHttp.getLocalPort() + "/description.xml\r\nSERVER: TvStandIn UPnP/1.0\r\nST: " + target
						+ "\r\nUSN: " + mUdn + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
				byte[] data = answer.getBytes(UTF8);
				mSsdp.send(new DatagramPacket(data, data.length, packet.getAddress(), packet.getPort()));
			} catch (IOException e) {
				if (!mSsdp.isClosed())
					System.out.println("TV " + mName + ": " + e);
			}
		}
	}

	/** The capability lines, one key=value a line ("\n" only, as the phone splits them). */
	private String capabilities() {
		return "transport_protocol=1\nplatform=3\nmqttport=" + mMqttPort + "\nmac=" + mMac + "\nmacEthernet=" + mMac
				+ "\nmacWifi=" + mMac + "\nconf_version=1.0\ntv_version=V0001\nmodelname=StandIn\nregion=1\ncountry=CHN"
				+ "\nlanguage=chi\nremote_type=0\ninput=1\nvoice=0\nnumerickey=1\nsetname=0";
	}

	private String description() {
		return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
				+ "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + mName
				+ "</friendlyName><manufacturer>StandIn</manufacturer><modelName>StandIn</modelName><modelDescription>"
				+ capabilities() + "</modelDescription><UDN>" + mUdn + "</UDN><serviceList>"
				+ service("AVTransport") + service("RenderingControl") + "</serviceList></device></root>";
	}

	private static String service(String name) {
		// The SCPD and event URLs are advertised, but handle answers them with 404, so there is no
		// service description and no GENA eventing, unlike a UPnP renderer.
		return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType><serviceId>urn:upnp-org:serviceId:"
				+ name + "</serviceId><SCPDURL>/" + name + ".xml</SCPDURL><controlURL>/" + name
				+ "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
	}

	private void serveHttp() {
		while (!mHttp.isClosed()) {
			try {
				Socket socket = mHttp.accept();
				try {
					handle(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				if (!mHttp.isClosed())
					System.out.println("TV " + mName + ": " + e);
			}
		}
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String head = readHead(in);
		String[] request = head.split(" ");
		Matcher length = Pattern.compile("(?im)^Content-Length:\\s*(\\d+)").matcher(head);
		byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
		for (int n = 0; n < body.length;) {
			int r = in.read(body, n, body.length - n);
			if (r < 0)
				break;
			n += r;
		}
		String path = request.length > 1 ? request[1] : "";
		if ("GET".equals(request[0]) && "/description.xml".equals(path)) {
			reply(socket.getOutputStream(), 200, description());
		} else if ("POST".equals(request[0]) && path.endsWith("/control")) {
			String answer = control(new String(body, UTF8));
			// An unknown action, or a body without a u: element, gives HTTP 500 with an empty
			// body, where UPnP sends a SOAP Fault carrying UPnPError 401 Invalid Action.
			reply(socket.getOutputStream(), answer == null ? 500 : 200, answer == null ? "" : answer);
		} else {
			reply(socket.getOutputStream(), 404, "");
		}
	}

	/** Carries out one SOAP action; the response envelope, or null for an unknown action. */
	private String control(String soap) {
		Matcher m = Pattern.compile("<u:(\\w+)\\s+xmlns:u=\"([^\"]+)\"").matcher(soap);
		if (!m.find())
			return null;
		String action = m.group(1);
		String out = "";
		if ("SetAVTransportURI".equals(action)) {
			mUri = arg(soap, "CurrentURI");
			mState = "STOPPED";
			mPosition = "00:00:00";
			mPushed.add(mUri);
			System.out.println("TV " + mName + " pushed: " + mUri);
		} else if ("Play".equals(action)) {
			// Play is accepted in any state, even before any address is set; a UPnP AVTransport
			// answers 701 Transition not available there.
			mState = "PLAYING";
		} else if ("Pause".equals(action)) {
			mState = "PAUSED_PLAYBACK";
		} else if ("Stop".equals(action)) {
			mState = "STOPPED";
		} else if ("Seek".equals(action)) {
			mPosition = arg(soap, "Target");
		} else if ("GetPositionInfo".equals(action)) {
			// TrackDuration is fixed at zero, and RelTime and AbsTime change only on Seek or a new
			// address, so the position never advances while PLAYING, unlike a real renderer.
			out = "<Track>1</Track><TrackDuration>00:00:00</TrackDuration><TrackURI>" + escape(mUri)
					+ "</TrackURI><RelTime>" + mPosition + "</RelTime><AbsTime>" + mPosition + "</AbsTime>";
		} else if ("SetVolume".equals(action)) {
			mVolume = Integer.parseInt(arg(soap, "DesiredVolume"));
		} else if ("GetVolume".equals(action)) {
			out = "<CurrentVolume>" + mVolume + "</CurrentVolume>";
		} else if ("SetMute".equals(action)) {
			String mute = arg(soap, "DesiredMute");
			mMute = "1".equals(mute) || "true".equalsIgnoreCase(mute);
		} else if ("GetMute".equals(action)) {
			out = "<CurrentMute>" + (mMute ? 1 : 0) + "</CurrentMute>";
		} else {
			return null;
		}
		System.out.println("TV " + mName + " " + action + " -> " + mState);
		return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
				+ "Response xmlns:u=\"" + m.group(2) + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>";
	}

	private static String arg(String soap, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(soap);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c, matched = 0;
		while (matched < 4 && (c = in.read()) >= 0) {
			head.write(c);
			matched = (c == '\r' || c == '\n') ? matched + 1 : 0;
		}
		return new String(head.toByteArray(), UTF8);
	}

	private static void reply(OutputStream out, int code, String body) throws IOException {
		byte[] data = body.getBytes(UTF8);
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: text/xml; charset=\"utf-8\"\r\nContent-Length: "
				+ data.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF8));
		out.write(data);
		out.flush();
	}

	// ---- MQTT broker ----

	/** Starts the TV's broker on a free port of 127.0.0.1; start it before startDlna so the description names its port. */
	public void startMqtt() throws IOException {
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		mMqttPort = probe.getLocalPort();
		probe.close();
		Properties config = new Properties();
		config.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
		config.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(mMqttPort));
		config.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
		config.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
		config.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
		// the broker reports nothing to its makers: a run stays on this machine
		config.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
		InterceptHandler logger = new AbstractInterceptHandler() {
			@Override
			public String getID() {
				return "tv-stand-in";
			}

			@Override
			public void onPublish(InterceptPublishMessage msg) {
				byte[] payload = new byte[msg.getPayload().readableBytes()];
				msg.getPayload().getBytes(msg.getPayload().readerIndex(), payload);
				String line = msg.getTopicName() + " " + new String(payload, UTF8);
				mPublished.add(line);
				System.out.println("TV " + mName + " command: " + line);
				super.onPublish(msg);
			}

			@Override
			public void onSessionLoopError(Throwable error) {
				System.out.println("TV " + mName + ": " + error);
			}
		};
		mBroker = new Server();
		mBroker.startServer(new MemoryConfig(config), Collections.singletonList(logger));
	}

	public void stopMqtt() {
		if (mBroker != null)
			mBroker.stopServer();
	}

	public int getMqttPort() {
		return mMqttPort;
	}

	/** Each message published to the broker as "topic payload", oldest first. */
	public List<String> getCommands() {
		synchronized (mPublished) {
			return new ArrayList<String>(mPublished);
		}
	}

	private static void daemon(Runnable run, String name) {
		Thread thread = new Thread(run, name);
		thread.setDaemon(true);
		thread.start();
	}
}
