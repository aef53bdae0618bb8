/*
 * Relays each Binder call from client apps onto the service's workers. Connect and disconnect
 * become Messages with what 10 and 12, posted to the XMPP write worker's handler. Queries (11) and
 * messages (13) are wrapped as runners of the fronter packet processor and queued on the shared
 * task engine. Every request carries the client's ack Messenger, result Messenger and payload in
 * one Bundle under the keys "MSN_ACK", "MSN_RESULT" and "PAYLOAD", so the receiving side must read
 * those keys. initialize must run before any Binder call, because every call goes through
 * providerRemoteService.
 */
package com.beltenor.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.appcallbacks.IConnectionCallback;
import com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.beltenor.base.appcallbacks.IgrsBaseMessageCallback;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.common.FronterPacketProcesser;
import com.beltenor.base.parcelable.IgrsBaseMessage;
import com.beltenor.base.parcelable.IgrsBaseQuery;
import com.beltenor.base.protocol.IQImplFilter;
import com.beltenor.base.protocol.IgrsBaseIdentFilter;
import com.beltenor.base.services.lantransfer.IgrsBaseLanService;
import com.beltenor.base.util.FilteredCallbackList;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The module client apps bind to: its Binder hands their logins, queries and messages to the
 * service's workers, and it keeps the callbacks they register and the cache of host names.
 */
public class ComposeContainerExporterModule extends BaseModule {

	/**
	 * Message callbacks, each stored with the IgrsBaseIdentFilter built from the namespace and
	 * token it registered with.
	 */
	public final FilteredCallbackList<IgrsBaseMessageCallback> mMsgCallbacks = new FilteredCallbackList<IgrsBaseMessageCallback>();

	/**
	 * IQ callbacks, each stored with the IQImplFilter built from the element and namespace it
	 * registered with.
	 */
	public final FilteredCallbackList<IgrsBaseIgrsQueryCallback> mIQCallbacks = new FilteredCallbackList<IgrsBaseIgrsQueryCallback>();

	/**
	 * Connection callbacks carry no filter; as a RemoteCallbackList it drops a callback when the
	 * client process dies.
	 */
	public final RemoteCallbackList<IConnectionCallback> mConnectionCallbacks = new RemoteCallbackList<IConnectionCallback>();

	/** User name to the server part of its full name. */
	public final ConcurrentHashMap<String, String> hostEntrysMap = new ConcurrentHashMap<String, String>();

	/**
	 * Null until initialize runs, and every Binder method reads it, so no call may arrive before
	 * initialize.
	 */
	private ProviderRemoteService providerRemoteService;

	/**
	 * Runs query and message runners off the Binder thread, so sendIQ and sendMessage return
	 * before the packet goes out.
	 */
	private final TaskEngine taskEngine = TaskEngine.getInstance();

	public ComposeContainerExporterModule(String name) {
		super(name);
	}

	@Override
	public void initialize(ProviderRemoteService providerRemoteService) {
		super.initialize(providerRemoteService);
		// Kept here because the Binder methods need the service's workers, not only the base
		// class.
		this.providerRemoteService = providerRemoteService;
	}

	@Override
	public void destroy() {
		// After kill a RemoteCallbackList refuses further registrations, so destroy must be the
		// module's last step.
		mMsgCallbacks.kill();
		mIQCallbacks.kill();
		mConnectionCallbacks.kill();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same Binder, so all clients share the three callback lists.
		return mBinder;
	}

	/**
	 * A null ack, result or payload is still stored under its key as a null entry. Message.obtain
	 * takes a Message from the global pool rather than allocating one.
	 */
	private static Message request(int what, Messenger ack, Messenger result, android.os.Parcelable payload) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putParcelable("MSN_ACK", ack);
		data.putParcelable("MSN_RESULT", result);
		data.putParcelable("PAYLOAD", payload);
		msg.setData(data);
		return msg;
	}

	private final IProviderExporterService.Stub mBinder = new IProviderExporterService.Stub() {

		@Override
		public void connect(Messenger ack) throws RemoteException {
			// Only queues the login, so the call returns before it completes; the ack Messenger is
			// the way back to the client.
			providerRemoteService.getXmppWriteWorker().mHandler.sendMessage(request(10, ack, null, null));
		}

		@Override
		public void disconnect(Messenger ack) throws RemoteException {
			providerRemoteService.getXmppWriteWorker().mHandler.sendMessage(request(12, ack, null, null));
		}

		@Override
		public void sendIQ(Messenger ack, Messenger result, IgrsBaseQuery query) throws RemoteException {
			FronterPacketProcesser fronter = providerRemoteService.getFronterPacketProcesser();
			// fronter.new makes the IQRunner an inner instance bound to this processor, and the
			// task engine runs it later.
			taskEngine.submit(fronter.new IQRunner(request(11, ack, result, query)));
		}

		@Override
		public void sendMessage(Messenger ack, Messenger result, IgrsBaseMessage message, int networkType) throws RemoteException {
			Message msg = request(13, ack, result, message);
			// networkType rides in arg2 because the Bundle holds only the messengers and the
			// payload.
			msg.arg2 = networkType;
			FronterPacketProcesser fronter = providerRemoteService.getFronterPacketProcesser();
			taskEngine.submit(fronter.new MessageRunner(msg));
		}

		/** Registers the callback and tells it at once that the modules are loaded and how the LAN and server stand. */
		@Override
		public void registerConnectionCallback(IConnectionCallback callback) throws RemoteException {
			// A null callback is ignored and gets none of the three status calls.
			if (callback == null) {
				return;
			}
			mConnectionCallbacks.register(callback);
			IgrsBaseLanService lan = providerRemoteService.getIgrsBaseLanService();
			XMPPConnection connection = providerRemoteService.getXmppWriteWorker().getXMPPConnection();
			// The three status calls run at once, in this order, on the Binder thread. A missing
			// LAN service counts as not running and a missing connection as not connected, so a
			// client registering before either exists hears false twice.
			callback.serviceLoadingFinish();
			callback.onConnectionLanChanged(lan != null && lan.isRunning());
			callback.onConnectionChanged(connection != null && connection.isConnected());
		}

		@Override
		public void unregisterConnectionCallback(IConnectionCallback callback) throws RemoteException {
			if (callback != null) {
				mConnectionCallbacks.unregister(callback);
			}
		}

		@Override
		public void registerIQCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) throws RemoteException {
			if (callback != null) {
				// Which IQs this callback later receives is decided by the stored filter, not
				// here.
				mIQCallbacks.register(callback, new IQImplFilter(element, namespace));
			}
		}

		@Override
		public void unregisterIQCallback(IgrsBaseIgrsQueryCallback callback) throws RemoteException {
			if (callback != null) {
				mIQCallbacks.unregister(callback);
			}
		}

		@Override
		public void registerMessageCallback(IgrsBaseMessageCallback callback, String namespace, String token) throws RemoteException {
			if (callback != null) {
				mMsgCallbacks.register(callback, new IgrsBaseIdentFilter(namespace, token));
			}
		}

		@Override
		public void unregisterMessageCallback(IgrsBaseMessageCallback callback) throws RemoteException {
			if (callback != null) {
				mMsgCallbacks.unregister(callback);
			}
		}
	};
}
