/*
 * Runs the HTTP server that exposes the shared directory and keeps the singleton
 * IgrsResourceManager in step with it, so URLs built there point at this server. initialize reads
 * the stored share directory, and start does the slow work on the TaskEngine thread. That work
 * either binds a Netty server on the first free port from 10001 or starts an IgrsHttpServer, then
 * pushes the IP and port to the manager. stop only reapplies sharingRoot to the running server and
 * the manager, while destroy tears the server down on the TaskEngine.
 */
package com.beltenor.base.services.fileProviders;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.http.IgrsHttpServer;
import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.services.fileProviders.helpers.StaticFileServerPipelineFactory;
import com.beltenor.base.util.CommonModelUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelException;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class HttpFileResourceServer extends BaseModule {

    /**
     * Assigned on the TaskEngine thread in start and cleared in destroy, but read by
     * isCheckRunning and stop on the caller's thread.
     */
    IgrsHttpServer httpServer;

    private ProviderRemoteService server;
    private TaskEngine taskEngine = TaskEngine.getInstance();
    /**
     * Written by the start task and read on other threads by isCheckRunning and destroy.
     */
    private volatile Channel serverChannel;
    private ChannelGroup allChannels = new DefaultChannelGroup();
    private ServerBootstrap bootstrap;
    private StaticFileServerPipelineFactory facotry;
    /**
     * Filled from the shareDirectory preference in initialize and start, or set directly through
     * setSharingRoot; stop pushes whatever value it holds at that moment.
     */
    private volatile String sharingRoot;
    // 为 0 时才真正检查运行状态，否则递减并直接返回 true
    private volatile int waitCounter = 3;

    /**
     * 此对象单例的
     */
    private IgrsResourceManager igrsResourceManager = IgrsResourceManager.getInstance();

    public String getSharingRoot() {
        return sharingRoot;
    }

    public void setSharingRoot(String sharingRoot) {
        this.sharingRoot = sharingRoot;
    }

    public HttpFileResourceServer(String name) {
        super(name);
    }

    @Override
    public void initialize(ProviderRemoteService server) {
        super.initialize(server);
        this.server = server;
        // Makes Java address lookups prefer IPv4, set here before start binds any socket or
        // resolves the device address.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        // An unset shareDirectory yields an empty root, which setAccessShareDir records with
        // result 2001, so the manager's list methods return nothing.
        SharedPreferences sharedPrefs = server.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
        sharingRoot = sharedPrefs.getString("shareDirectory", "");
        igrsResourceManager.setAccessShareDir(server, sharingRoot);
    }

    @Override
    public boolean isCheckRunning() {
        boolean bootFinle = false;
        if (waitCounter == 0) {
            waitCounter = 3;
            // With mode 1 the server counts as running once the Netty channel is bound; otherwise
            // IgrsHttpServer's own flag decides, and a null server leaves the result false.
            if (defualtService == 1) {
                if (serverChannel != null && serverChannel.isBound()) {
                    bootFinle = true;
                } else {
                    bootFinle = false;
                }
            } else {
                if (httpServer != null) {
                    bootFinle = httpServer.isRunning();
                }
            }
        } else {
            waitCounter--;
            bootFinle = true;
        }
        return bootFinle;
    }

    /**
     * Chooses the server kind: 1 uses the Netty bootstrap and any other value uses IgrsHttpServer;
     * start, stop, destroy and isCheckRunning all branch on it, so destroy only tears down the
     * kind chosen by its current value.
     */
    private int defualtService = 0;

    @Override
    public void start() throws IllegalStateException {
        // start returns at once; the server comes up later on the TaskEngine thread, so the
        // manager's IP and port are current only after this task has run.
        taskEngine.submit(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPrefs = server.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);

                String shareDirectory = sharedPrefs.getString("shareDirectory", "");
                sharingRoot = shareDirectory;
                InetAddress inetAddress = CommonModelUtil.getInetAddress(server.getApplicationContext());
                // The manager's IP is set before binding because the Netty branch binds to this
                // address and every resource URL is built from it.
                igrsResourceManager.ipAddress = inetAddress.getHostAddress();
                igrsResourceManager.setAccessShareDir(server, sharingRoot);
                if (defualtService == 1) {
                    bootstrap = new ServerBootstrap(
                            new NioServerSocketChannelFactory(
                                    Executors.newCachedThreadPool(),
                                    Executors.newCachedThreadPool()));
                    bootstrap.setOption("reuseAddress", true);
                    bootstrap.setOption("tcpNoDelay", true);
                    bootstrap.setOption("ckeepAlive", true);
                    bootstrap.setOption("connectTimeoutMillis", 30000);
                    facotry = new StaticFileServerPipelineFactory();
                    facotry.setBascicDir(sharingRoot);
                    bootstrap.setPipelineFactory(facotry);
                    boolean isServerStart = false;
                    // Tries ports 10001 through 11999 in turn; a ChannelException moves to the
                    // next port, and the first successful bind records its port in the manager.
                    int tryPort = 10001;
                    // 依次尝试端口，直到绑定成功
                    while (tryPort < 12000) {
                        try {
                            serverChannel = bootstrap
                                    .bind(new InetSocketAddress(igrsResourceManager.ipAddress, tryPort));
                            isServerStart = true;
                            igrsResourceManager.httpServerPort = tryPort;
                        } catch (ChannelException e) {
                            e.printStackTrace();
                        }
                        tryPort++;
                        if (isServerStart) {
                            break;
                        }
                    }
                    allChannels.add(serverChannel);
                } else {

                    // IgrsHttpServer chooses its own port, so it is read back after startup and
                    // copied into the manager.
                    httpServer = new IgrsHttpServer();
                    httpServer.startHttpServer(shareDirectory);
                    igrsResourceManager.httpServerPort = httpServer.getHttpLocalPort();


                }

            }
        });

    }

    @Override
    public void stop() {

        // Does not shut the server down: it points the running server at the current sharingRoot
        // and republishes the IgrsHttpServer port.
        if (defualtService == 1) {
            if (bootstrap != null && facotry != null) {
                facotry.setBascicDir(sharingRoot);
            }
        } else {
            if (httpServer != null) {
                httpServer.setRootDirChange(sharingRoot);
            }
            if (igrsResourceManager != null && httpServer != null) {
                igrsResourceManager.httpServerPort = httpServer.getHttpLocalPort();
            }
        }
        // An empty or null root calls removeShare, which clears only the manager's root and leaves
        // its result code as it was.
        if (sharingRoot != null && !"".equalsIgnoreCase(sharingRoot)) {
            igrsResourceManager.setAccessShareDir(server, sharingRoot);
        } else {
            igrsResourceManager.removeShare();
        }

    }

    @Override
    public void destroy() {
        // Set before the teardown is queued so the next isCheckRunning call checks the server
        // instead of answering true from the countdown.
        waitCounter = 0;
        taskEngine.submit(new Runnable() {

            @Override
            public void run() {

                if (defualtService == 1) {
                    if (facotry != null) {
                        facotry = null;
                    }
                    // Closes the listening channel before releaseExternalResources, which releases
                    // the channel factory's executor threads.
                    if (bootstrap != null) {
                        if (serverChannel != null) {
                            serverChannel.close();
                        }
                        if (allChannels != null) {
                            allChannels.clear();
                        }
                        if (bootstrap != null) {
                            bootstrap.releaseExternalResources();
                        }
                        bootstrap = null;
                    }
                } else {
                    if (httpServer != null) {
                        httpServer.stopHttpServer();
                    }
                    // Clearing the reference makes isCheckRunning report false, and a later start
                    // creates a fresh IgrsHttpServer.
                    httpServer = null;
                }
            }
        });
    }

}
