/*
 * Keeps one Apache HttpClient in a static field and builds it lazily under the class lock, so
 * concurrent first callers still get one instance. Timeouts live in two static fields:
 * getHttpClient copies them into the parameters when it builds the client, and setConnectTimeout
 * writes them both into those fields and into the built client's parameters. The two methods can
 * be called in either order.
 */
package com.zalmevik.hitv.http;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One shared, thread-safe HttpClient for HttpClientHandler. It is created on first use with the
 * current timeouts; setConnectTimeout also changes the timeouts of the existing client.
 */
public class HttpClientPool {

    /**
     * Pool caps: at most 20 connections open in all and 10 to any one route, so a single host
     * cannot take the whole pool; further requests wait for a connection to come free.
     */
    private static final int MAX_TOTAL_CONNECTIONS = 20;
    private static final int MAX_CONNECTIONS_PER_ROUTE = 10;

    /**
     * Null until the first getHttpClient call; it is read and written only inside the synchronized
     * methods.
     */
    private static DefaultHttpClient sHttpClient;
    /**
     * Both timeouts default to 10 * 1000 ms, ten seconds, and change only through
     * setConnectTimeout with positive values.
     */
    private static int sConnectTimeout = 10 * 1000;
    private static int sSoTimeout = 10 * 1000;

    /**
     * @return the shared client, created on the first call
     */
    @SuppressWarnings("deprecation")
    public static synchronized DefaultHttpClient getHttpClient() {
        // The null check runs under the class lock, so two threads racing on the first call cannot
        // build two clients.
        if (sHttpClient == null) {
            // Every setting goes into params before the connection manager and the client are
            // built, since both are given this same object.
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
            ConnManagerParams.setMaxConnectionsPerRoute(params,
                    new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
            // Uses the current static values, so a setConnectTimeout call made before the first
            // getHttpClient still takes effect.
            HttpConnectionParams.setConnectionTimeout(params, sConnectTimeout);
            HttpConnectionParams.setSoTimeout(params, sSoTimeout);

            SchemeRegistry registry = new SchemeRegistry();
            // A URL without a port goes to 80 for http and to 443 for https.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets several threads run requests on the shared client at
            // once, within the pool caps above.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            sHttpClient = new DefaultHttpClient(manager, params);
        }
        return sHttpClient;
    }

    /**
     * Sets the connect timeout and the read (socket) timeout, both in milliseconds. Values of 0
     * or less are ignored.
     */
    public static synchronized void setConnectTimeout(int connectTimeout, int soTimeout) {
        // Each value is checked on its own; for example, setConnectTimeout(5000, 0) on the
        // defaults sets the connect timeout to 5000 ms and keeps the read timeout at 10000.
        if (connectTimeout > 0) {
            sConnectTimeout = connectTimeout;
        }
        if (soTimeout > 0) {
            sSoTimeout = soTimeout;
        }
        // With no client yet, only the static fields change, and getHttpClient applies them when
        // it builds the client.
        if (sHttpClient != null) {
            HttpParams params = sHttpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, sConnectTimeout);
            HttpConnectionParams.setSoTimeout(params, sSoTimeout);
        }
    }
}
