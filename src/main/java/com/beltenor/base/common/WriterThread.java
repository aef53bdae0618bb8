/*
 * Module that owns the single server connection and changes it only on its own handler thread, so
 * login and logout requests run one at a time in arrival order. initialize must run before start,
 * since the handler uses the preferences and service it stores. Login builds a connection from the
 * stored settings, wires the service's reader and packet listeners, loads the roster and only then
 * publishes the connection. Other threads read it through getXMPPConnection, and each request's
 * outcome goes to the service's results handler.
 */
package com.beltenor.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.protocol.MXAIdentExtensionProvider;
import com.beltenor.base.wan.AssetsEntityManager;
import com.beltenor.base.wan.InnerBasePacketListner;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Holds the connection to the IGRS server. On its handler, what 10 logs in with the stored account
 * (answering 21 when connected, 2018 when no account is stored, 23 on failure) and what 12 logs
 * out; answers go back, as what 10, to the request's MSN_ACK messenger.
 */
public class WriterThread extends BaseModule {

	private static final String TAG = "WriterThread";

	public AssetsEntityManager assetsEntityManager = AssetsEntityManager.getInstance();

	/**
	 * Created by start and replaced on each reStart; requests posted to an old handler after its
	 * thread quits are not run.
	 */
	public Handler mHandler;

	private HandlerThread handlerThread;

	/**
	 * Volatile because it is written on the handler thread and read from others; null whenever not
	 * logged in.
	 */
	private volatile XMPPConnection connection;

	private ProviderRemoteService providerRemoteService;

	private SharedPreferences mPreferences;

	public WriterThread(String name) {
		super(name);
	}

	@Override
	public void initialize(ProviderRemoteService pservice) {
		super.initialize(pservice);
		providerRemoteService = pservice;
		mPreferences = pservice.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
		// Registers MXAIdentExtensionProvider with the provider manager before any login can take
		// place.
		MXAIdentExtensionProvider.install(ProviderManager.getInstance());
	}

	@Override
	public void start() throws IllegalStateException {
		handlerThread = new HandlerThread("exeWriter");
		// A daemon thread, so it does not keep the process alive.
		handlerThread.setDaemon(true);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				runMessage(msg);
			}
		};
	}

	@Override
	public void stop() {
		emptyXMPPConnection();
		if (handlerThread != null) {
			// quit drops any messages still queued, so pending requests get no answer.
			handlerThread.quit();
		}
	}

	@Override
	public void reStart() {
		// Only the thread is replaced; the server connection is left as it is.
		if (handlerThread != null) {
			handlerThread.quit();
		}
		start();
	}

	@Override
	public boolean isCheckRunning() {
		return handlerThread != null && handlerThread.isAlive();
	}

	public XMPPConnection getXMPPConnection() {
		return connection;
	}

	/** Drops the server connection, if any. */
	public void emptyXMPPConnection() {
		// The field is cleared before disconnecting, so other threads stop getting this connection
		// at once; a second call finds null and does nothing.
		XMPPConnection old = connection;
		connection = null;
		if (old != null && old.isConnected()) {
			old.disconnect();
		}
	}

	private void runMessage(Message msg) {
		// obtain copies the request, including its replyTo and data, so the answer reaches whoever
		// asked; what is then set to 10 for every answer.
		Message answer = Message.obtain(msg);
		answer.what = 10;
		if (msg.what == 12) {
			// The server door flag closes before disconnecting; a logout always answers 21.
			providerRemoteService.getControlVarriableManger().getServerOpenCloseDoor().set(false);
			emptyXMPPConnection();
			answer.arg1 = 21;
		} else if (msg.what == 10) {
			answer.arg1 = login();
		} else {
			// Any other what is ignored and gets no answer.
			return;
		}
		providerRemoteService.getXMPPResultsHandler().sendMessage(answer);
	}

	private int login() {
		XMPPConnection current = connection;
		// A connection that is already live and authenticated is reused, and the answer is 21
		// without reconnecting.
		if (current != null && current.isConnected() && current.isAuthenticated()) {
			return 21;
		}
		// The user name is trimmed and the password is used as stored; if either is empty the
		// answer is 2018 and the network is never touched.
		String user = mPreferences.getString("pref_igrs_user", "").trim();
		String password = mPreferences.getString("pref_igrs_password", "");
		if (user.length() == 0 || password.length() == 0) {
			return 2018;
		}
		// Host and port come from the preferences, with port 5222 when none is stored.
		ConnectionConfiguration config = new ConnectionConfiguration(mPreferences.getString("pref_host", "cloudlink.example"),
				mPreferences.getInt("xmppPort", 5222));
		XMPPConnection con = new XMPPConnection(config);
		try {
			con.connect();
			con.login(user, password, "igrsbase");
		} catch (Exception e) {
			Log.e(TAG, "login failed: " + e.getMessage());
			// The half-opened connection is closed and the field keeps its previous value.
			con.disconnect();
			return 23;
		}
		ReaderThread reader = providerRemoteService.getReaderThreadWork();
		// The reader gets every packet, since a null filter accepts all, and also connection
		// events. Listeners and roster are set up before the field is published, so no other
		// thread sees a connection lacking them.
		con.addPacketListener(reader, null);
		con.addConnectionListener(reader);
		con.addPacketListener(new InnerBasePacketListner(con, providerRemoteService), null);
		assetsEntityManager.initAssetRoster(con, null);
		connection = con;
		// The door flag opens and the Wi-Fi lock is held only after the connection is published.
		providerRemoteService.getControlVarriableManger().getServerOpenCloseDoor().set(true);
		providerRemoteService.getControlVarriableManger().keepOrReleaseWifiLock(true);
		return 21;
	}
}
