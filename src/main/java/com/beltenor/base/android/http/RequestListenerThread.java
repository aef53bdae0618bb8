/*
 * Binds a server socket on the first free port in a range and accepts connections in a loop. Each
 * connection is wrapped in an HttpCore server connection and handed to the shared TaskEngine as a
 * WorkerThread. All connections share one HttpService, whose registry routes URIs to three
 * handlers. stopListener ends the loop by clearing the flag, interrupting the thread and closing
 * the socket.
 */
package com.beltenor.base.android.http;

import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.util.IgrsTag;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;

class RequestListenerThread extends Thread {
	private static boolean DEBUG = IgrsTag.isDebug;
	private final HttpService httpService;
	private final ServerSocket serversocket;
	private final HttpParams params;
	private HttpFileHandler httpFileHandler = null;
	private TbHttpRequestHandler tbHttpRequestHandler;
	private TaskEngine taskEngine;
	private boolean isRunning;

	public RequestListenerThread(int min, int max, String basR)
			throws IOException {
		this.httpFileHandler = null;
		taskEngine = TaskEngine.getInstance();

		this.serversocket = bindRange(min, max);
		setName("httpServer");
		this.params = new BasicHttpParams();

		// These parameters are bound to every accepted connection, so a read that waits more than
		// 5000 ms fails and ends that connection's WorkerThread.
		this.params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
				.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
				.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
				.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
				.setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

		// Create HTTP protocol processing chain
		BasicHttpProcessor httpproc = new BasicHttpProcessor();
		// Create request handler registry
		HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
		// Set up request handlers
		httpFileHandler = new HttpFileHandler(basR);
		tbHttpRequestHandler = new TbHttpRequestHandler(basR);
		reqistry.register("/outer/*", new RestrictHttpRequestHandler("/outer/"));
		reqistry.register("*_tbigrs",tbHttpRequestHandler);
		reqistry.register("*", (HttpFileHandler)httpFileHandler);

		// Set up the HTTP service
		httpService = new HttpService(httpproc,
				new DefaultConnectionReuseStrategy(),
				new DefaultHttpResponseFactory());
		httpService.setParams(this.params);
		httpService.setHandlerResolver(reqistry);
	}

	public int getLocalPort() {
		if (serversocket == null)
			return 10001;
		else
			return serversocket.getLocalPort();
	}

	/**
	 * Changes the roots in place; because the handler objects are shared, open connections see the
	 * new root on their next request.
	 */
	public void setRootHandler(String basR) {
		if (httpFileHandler != null) {
			httpFileHandler.setShareRoot(basR);
		}
		if(tbHttpRequestHandler != null){
			tbHttpRequestHandler.docRoot =basR;
		}
	}

	/**
	 * Returns 2000 when the file handler exists and 2014 otherwise; only the file handler's root
	 * changes here.
	 */
	public int setShareRoot(String basR) {
		if (httpFileHandler != null) {
			httpFileHandler.setShareRoot(basR);
			return 2000;
		}
		return 2014;

	}

	/**
	 * Tries each port from min to max in turn with a backlog of 500: if 10001 is taken and 10002
	 * is free, the result is 10002. When every port fails, the IOException reaches the
	 * constructor's caller.
	 */
	private ServerSocket bindRange(int min, int max) throws IOException {

		while (min <= max) {
			try {
				ServerSocket socket = new ServerSocket(min, 500);
				return socket;
			} catch (IOException exception) {
				min++;
			}
		}
		throw new IOException("Unable to bind port, no ports available.");
	}

	/**
	 * interrupt alone does not unblock accept. Closing the socket makes the blocked accept throw,
	 * which lets run see isRunning false and leave its loop.
	 */
	public void stopListener() {
		isRunning = false;
		this.interrupt();

		if (serversocket != null && !serversocket.isClosed())
			try {
				serversocket.close();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
	}

	@Override
	public void run() {
		isRunning = true;
		while (!Thread.interrupted() && isRunning) {
			try {
				// Set up HTTP connection
				Socket socket = serversocket.accept();
				DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
				conn.bind(socket, this.params);

				// Start worker thread
				taskEngine.submit(new WorkerThread(this.httpService, conn));

			} catch (InterruptedIOException ex) {
				break;
			} catch (IOException e) {
				e.printStackTrace();
				if (DEBUG)
					System.err.println("I/O error initialising connection thread: "
							+ e.getMessage());

			}
		}
		try {
			if (serversocket != null && !serversocket.isClosed()) {
				serversocket.close();
			}
		} catch (IOException localIOException1) {
			localIOException1.printStackTrace();
		}
	}

}
