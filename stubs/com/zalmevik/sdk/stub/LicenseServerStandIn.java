// Stands in for the IGRS licence server that AccountAccessManager.getLicenseByMacAddress asks: it refuses every request.
package com.zalmevik.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A licence server on 127.0.0.1 that grants nothing: every request is answered 403 with a
 * {@code license_response} that holds no {@code license_code}, so the lookup gets no licence and no
 * device id is stored. Point the service at it through its "setting_infos" preferences
 * ({@code httpServer} = 127.0.0.1, {@code httpPort} = {@link #getPort()}).
 */
public class LicenseServerStandIn {

	private static final byte[] REFUSAL = "<license_response><result>refused</result></license_response>"
			.getBytes(Charset.forName("UTF-8"));

	private HttpServer mServer;
	private final List<String> mLog = Collections.synchronizedList(new ArrayList<String>());

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				mLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(403, REFUSAL.length);
				OutputStream out = exchange.getResponseBody();
				out.write(REFUSAL);
				out.close();
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** The requests refused so far, as "METHOD URI". */
	public List<String> getLog() {
		return new ArrayList<String>(mLog);
	}
}
