// Stands in for the TV on the LAN that takes "push to TV": registers the _juedu._tcp mDNS service on loopback and logs each JSON line it receives.
package com.zalmevik.tv.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * A TV as the phone finds it: a TCP server on 127.0.0.1, announced by mDNS as NAME of type
 * SERVICE_TYPE at the same address. Each line a phone writes is kept, in the order received.
 */
public class TvStandIn {

	/** The service type the phone's NetworkDiscovery looks for. */
	public static final String SERVICE_TYPE = "_juedu._tcp.local.";

	private final String mName;
	private ServerSocket mServer;
	private JmDNS mJmDNS;
	private final List<String> mLines = Collections.synchronizedList(new ArrayList<String>());

	public TvStandIn(String name) {
		mName = name;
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
}
