/*
 * Keeps one shared DefaultJP2PProxy that sets up peer-to-peer connections for file transfer.
 * setContext must run before the proxy is first built, because the context goes to its
 * constructor. startStunerProxy or resetProxy creates the proxy lazily and connects it with the
 * user's credentials unless its state is already 2. registerP2pProxy then waits for state 2 and
 * either registers a listener (sending side) or asks the proxy to reach the counterpart (receiving
 * side). registerP2pProxy reads the proxy field directly, so one of the start methods has to run
 * first.
 */
package com.beltenor.base.jingle;

import android.net.Uri;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.util.CommonModelUtil;
import com.beltenor.p2pproxy.DefaultJP2PProxy;
import com.beltenor.p2pproxy.JP2PConnectionListener;
import com.beltenor.p2pproxy.JP2PSettings;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class JingleP2pProxyManager {

	/**
	 * Picks which side of a transfer registerP2pProxy sets up: OUT_COMMIN registers a listener,
	 * and any other value connects to the counterpart.
	 */
	public enum TransferType {
		/**
		 * 接收文件
		 */
		IN_COMMING,

		/**
		 * 发送文件
		 */
		OUT_COMMIN;
	}

	private static final String TAG = JingleP2pProxyManager.class
			.getSimpleName();
	/**
	 * Stays null until startStunerProxy or resetProxy first runs, and after that the same instance
	 * is reused.
	 */
	private DefaultJP2PProxy defaultJP2PProxy = null;
	/**
	 * Read only when the proxy is first created, so setting it later does not affect an existing
	 * proxy.
	 */
	private ProviderRemoteService context;

	private JingleP2pProxyManager() {

	}

	public DefaultJP2PProxy getDefaultJP2PProxy() {
		return defaultJP2PProxy;
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static JingleP2pProxyManager jingleP2pProxyManager = new JingleP2pProxyManager();

	public static JingleP2pProxyManager getInstance() {
		return jingleP2pProxyManager;
	}

	public void setContext(ProviderRemoteService context) {
		this.context = context;
	}

	/**
	 * Blocks the calling thread for up to about 15 seconds while it polls the proxy state, so it
	 * should not run on the UI thread.
	 */
	public void registerP2pProxy(String jid, String url, TransferType type,
			JP2PConnectionListener connectionListener) {
		// wait up to 15 seconds for the proxy to log in
		for (int i = 0; i < 15; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The check comes after each sleep, so the method waits at least one second even when
			// the proxy is already in state 2.
			if (defaultJP2PProxy.getState() == 2) {
				break;
			}
		}

		// If state 2 is not reached, it returns without calling connectionListener, so the caller
		// gets no failure callback.
		if (defaultJP2PProxy.getState() != 2) {
			return;
		}
		if (TransferType.OUT_COMMIN == type) {
			// 发送端注册完成
			defaultJP2PProxy.registerConnectionListener(jid,
					connectionListener);
		} else {
			Uri uri = Uri.parse(url);
			String toIp = uri.getHost();
			int toPort = uri.getPort();
			String path = uri.getPath();
			Map<String, String> map = new HashMap<String, String>();
			// String.replace rewrites every occurrence of the relay domain substring in the peer
			// JID to the STUN domain.
			map.put("peerJid",
					jid.replace("relay.example", "stun.relay.example"));
			map.put("targetIp", toIp);
			map.put("targetPort", String.valueOf(toPort));
			map.put("path", path);

			defaultJP2PProxy.connectCounterpart(map, connectionListener);

		}
	}

	public void startStunerProxy(String jid, String password) {
		if (defaultJP2PProxy == null) {
			// The anonymous subclass only logs signalling connect and disconnect events and does
			// not change any state here.
			defaultJP2PProxy = new DefaultJP2PProxy(context) {

				@Override
				public void onSignallingServerDisconnect(int reason, int code) {
					Log.d(TAG, "LOGIN STUN FAILED");
				}

				@Override
				public void onSignallingServerConnect(String message) {
					Log.d(TAG, "LOGIN STUN SUCCESS");
				}
			};
		}

		// Skips reconfiguring and reconnecting when the proxy is already in state 2, so repeated
		// calls are cheap.
		if (defaultJP2PProxy.getState() != 2) {
			JP2PSettings jp2PSettings = new JP2PSettings();
			jp2PSettings.setSignallingServer("stun.relay.example", 5001);
			jp2PSettings.setStunServer("stun.relay.example", 3478);
			// The STUN user name is built from the local part of the JID and the STUN domain, and
			// the resource also comes from the full JID.
			jp2PSettings
					.setUser(
							CommonModelUtil.getBareJIDName(
									StringUtils.parseName(jid),
									"stun.relay.example"),
							password, StringUtils.parseResource(jid));
			defaultJP2PProxy.setSettings(jp2PSettings);
			defaultJP2PProxy.connect();
		}
	}

	/**
	 * Does the same as startStunerProxy, except that the caller passes the resource name
	 * separately and only the name part of strBareJID is used.
	 */
	public void resetProxy(String strBareJID, String password, String strResName) {

		if (defaultJP2PProxy == null) {
			defaultJP2PProxy = new DefaultJP2PProxy(context) {

				@Override
				public void onSignallingServerDisconnect(int reason, int code) {
					Log.d(TAG, "LOGIN STUN FAILED");
				}

				@Override
				public void onSignallingServerConnect(String message) {
					Log.d(TAG, "LOGIN STUN SUCCESS");
				}
			};
		}

		if (defaultJP2PProxy.getState() != 2) {
			JP2PSettings jp2PSettings = new JP2PSettings();
			jp2PSettings.setSignallingServer("stun.relay.example", 5001);
			jp2PSettings.setStunServer("stun.relay.example", 3478);
			jp2PSettings.setUser(CommonModelUtil.getBareJIDName(StringUtils
					.parseName(strBareJID),
					"stun.relay.example"), password,
					strResName);
			defaultJP2PProxy.setSettings(jp2PSettings);
			defaultJP2PProxy.connect();
		}
	}
}
