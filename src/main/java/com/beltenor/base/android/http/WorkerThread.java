/*
 * Serves one connection by passing request after request to the shared HttpService. This continues
 * until the client closes, a read times out, a protocol error occurs or the thread is interrupted.
 * The connection is then always shut down.
 */
package com.beltenor.base.android.http;

import com.beltenor.base.util.IgrsTag;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

class WorkerThread extends Thread {
	private static boolean DEBUG = IgrsTag.isDebug;
	private final HttpService httpservice;
	private  HttpServerConnection conn;

	public WorkerThread(final HttpService httpservice,
			final HttpServerConnection conn) {
		super();
		this.httpservice = httpservice;
		this.conn = conn;
	}

	public void run() {
		// One context is reused for every request on this connection, so attributes set during
		// earlier requests stay visible to later ones.
		HttpContext context = new BasicHttpContext(null);
		try {
			while (!Thread.interrupted() && this.conn.isOpen()) {
				httpservice.handleRequest(this.conn, context);
			}
		} catch (ConnectionClosedException ex) {
			if (DEBUG)
				System.err.println("Client closed connection");
		} catch (IOException ex) {
			if (DEBUG)
				System.err.println("I/O error: " + ex.getMessage());
		} catch (HttpException ex) {
			if (DEBUG)
				System.err.println("Unrecoverable HTTP protocol violation: "
						+ ex.getMessage());
		} finally {
			try {
				this.conn.shutdown();
				conn = null;
			} catch (IOException ignore) {
				if (DEBUG)
					System.err.println("I/O error: " + ignore.getMessage());
			}
		}
	}

}
