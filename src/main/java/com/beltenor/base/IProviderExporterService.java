/*
 * Declares the Binder contract between client apps and the service, with both ends of it.
 * Stub.asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in Proxy. Proxy flattens each call into a Parcel and transacts it; onTransact on the
 * service side reads the same fields back and calls the implementation. Parcelables travel as an
 * int flag (1 and then the object, or 0 for null), callbacks as strong binders, and strings follow
 * the binder. Proxy's write order and onTransact's read order must match field by field, because
 * nothing in the Parcel names the fields.
 */
package com.beltenor.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.appcallbacks.IConnectionCallback;
import com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.beltenor.base.appcallbacks.IgrsBaseMessageCallback;
import com.beltenor.base.parcelable.IgrsBaseMessage;
import com.beltenor.base.parcelable.IgrsBaseQuery;

/**
 * The IGRS service's Binder interface for client apps, laid out as AIDL would generate it: server
 * login and logout, IGRS queries and messages (answers come back to the given messengers), and
 * the callbacks for connection changes and for the queries and messages a client takes.
 */
public interface IProviderExporterService extends IInterface {

	public void connect(Messenger ack) throws RemoteException;

	public void disconnect(Messenger ack) throws RemoteException;

	/**
	 * ack and result may be null; each crosses with its own presence flag.
	 */
	public void sendIQ(Messenger ack, Messenger result, IgrsBaseQuery query) throws RemoteException;

	/**
	 * networkType is written after the message as a plain int.
	 */
	public void sendMessage(Messenger ack, Messenger result, IgrsBaseMessage message, int networkType) throws RemoteException;

	public void registerConnectionCallback(IConnectionCallback callback) throws RemoteException;

	public void unregisterConnectionCallback(IConnectionCallback callback) throws RemoteException;

	public void registerIQCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) throws RemoteException;

	public void unregisterIQCallback(IgrsBaseIgrsQueryCallback callback) throws RemoteException;

	public void registerMessageCallback(IgrsBaseMessageCallback callback, String namespace, String token) throws RemoteException;

	public void unregisterMessageCallback(IgrsBaseMessageCallback callback) throws RemoteException;

	public abstract static class Stub extends Binder implements IProviderExporterService {
		/**
		 * Written first into every request Parcel and checked by enforceInterface; it is also the
		 * key queryLocalInterface uses, so both ends must carry the same string.
		 */
		private static final String DESCRIPTOR = "com.beltenor.base.IProviderExporterService";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION (connect) to FIRST_CALL_TRANSACTION
		 * + 9 (unregisterMessageCallback). onTransact's range check relies on connect being lowest
		 * and unregisterMessageCallback highest, so a new method needs a code inside that range
		 * and its own case.
		 */
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_sendIQ = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_registerConnectionCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_unregisterConnectionCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_registerIQCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_unregisterIQCallback = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_registerMessageCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_unregisterMessageCallback = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			// Lets queryLocalInterface find this object, so callers in the same process reach it
			// directly without parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the object itself when it was created in this process,
		 * and a Proxy for a binder from another process.
		 */
		public static IProviderExporterService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IProviderExporterService) {
				return (IProviderExporterService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static <T> T readNullable(Parcel data, android.os.Parcelable.Creator<T> creator) {
			// A 0 flag yields null and reads nothing more; any other value makes the creator read
			// the object that follows.
			return data.readInt() != 0 ? creator.createFromParcel(data) : null;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The interface query is answered with the descriptor before enforceInterface, because
			// that request carries no token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the method range, such as the framework's ping or dump codes, go to
			// Binder's default handling.
			if (code < TRANSACTION_connect || code > TRANSACTION_unregisterMessageCallback) {
				return super.onTransact(code, data, reply, flags);
			}
			// Reads the token Proxy.start wrote and throws SecurityException if it is not this
			// interface's descriptor.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_connect:
				connect(readNullable(data, Messenger.CREATOR));
				break;
			case TRANSACTION_disconnect:
				disconnect(readNullable(data, Messenger.CREATOR));
				break;
			case TRANSACTION_sendIQ: {
				// Read order ack, result, payload mirrors Proxy.sendIQ; swapping two reads would
				// mix up the messengers.
				Messenger ack = readNullable(data, Messenger.CREATOR);
				Messenger result = readNullable(data, Messenger.CREATOR);
				sendIQ(ack, result, readNullable(data, IgrsBaseQuery.CREATOR));
				break;
			}
			case TRANSACTION_sendMessage: {
				Messenger ack = readNullable(data, Messenger.CREATOR);
				Messenger result = readNullable(data, Messenger.CREATOR);
				IgrsBaseMessage message = readNullable(data, IgrsBaseMessage.CREATOR);
				// networkType is read last, after the message, matching the order Proxy writes.
				sendMessage(ack, result, message, data.readInt());
				break;
			}
			case TRANSACTION_registerConnectionCallback:
				registerConnectionCallback(IConnectionCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterConnectionCallback:
				unregisterConnectionCallback(IConnectionCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_registerIQCallback:
				// Strings are read in argument order, element before namespace, after the callback
				// binder.
				registerIQCallback(IgrsBaseIgrsQueryCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
				break;
			case TRANSACTION_unregisterIQCallback:
				unregisterIQCallback(IgrsBaseIgrsQueryCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_registerMessageCallback:
				registerMessageCallback(IgrsBaseMessageCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
				break;
			// After the range check the only code left is TRANSACTION_unregisterMessageCallback,
			// so default handles it.
			default:
				unregisterMessageCallback(IgrsBaseMessageCallback.Stub.asInterface(data.readStrongBinder()));
			}
			// Every method returns void, so the reply holds only the status that Proxy.call reads
			// with readException.
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IProviderExporterService {
			/**
			 * The binder from the other process; all calls go through its transact.
			 */
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Writes the token first, because onTransact checks it before reading any argument.
			 */
			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private static void writeNullable(Parcel data, android.os.Parcelable value) {
				// The 1 or 0 flag goes before the object, matching Stub.readNullable on the other
				// side.
				if (value != null) {
					data.writeInt(1);
					value.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}

			/**
			 * Flags 0 make the transaction synchronous, so the caller waits until onTransact
			 * finishes. readException rethrows an exception the service reported. The finally
			 * clause recycles both Parcels even on failure, so no caller may touch data after
			 * this.
			 */
			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void connect(Messenger ack) throws RemoteException {
				Parcel data = start();
				writeNullable(data, ack);
				call(TRANSACTION_connect, data);
			}

			@Override
			public void disconnect(Messenger ack) throws RemoteException {
				Parcel data = start();
				writeNullable(data, ack);
				call(TRANSACTION_disconnect, data);
			}

			@Override
			public void sendIQ(Messenger ack, Messenger result, IgrsBaseQuery query) throws RemoteException {
				Parcel data = start();
				writeNullable(data, ack);
				writeNullable(data, result);
				writeNullable(data, query);
				call(TRANSACTION_sendIQ, data);
			}

			@Override
			public void sendMessage(Messenger ack, Messenger result, IgrsBaseMessage message, int networkType) throws RemoteException {
				Parcel data = start();
				writeNullable(data, ack);
				writeNullable(data, result);
				writeNullable(data, message);
				// networkType goes last, after the message, matching the read order in onTransact.
				data.writeInt(networkType);
				call(TRANSACTION_sendMessage, data);
			}

			/**
			 * A null callback is written as a null binder. The strings follow in the order given:
			 * element then namespace for IQ callbacks, namespace then token for message callbacks.
			 */
			private void callbackCall(int code, IInterface callback, String... args) throws RemoteException {
				Parcel data = start();
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				for (String arg : args) {
					data.writeString(arg);
				}
				call(code, data);
			}

			@Override
			public void registerConnectionCallback(IConnectionCallback callback) throws RemoteException {
				callbackCall(TRANSACTION_registerConnectionCallback, callback);
			}

			@Override
			public void unregisterConnectionCallback(IConnectionCallback callback) throws RemoteException {
				callbackCall(TRANSACTION_unregisterConnectionCallback, callback);
			}

			@Override
			public void registerIQCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) throws RemoteException {
				callbackCall(TRANSACTION_registerIQCallback, callback, element, namespace);
			}

			@Override
			public void unregisterIQCallback(IgrsBaseIgrsQueryCallback callback) throws RemoteException {
				callbackCall(TRANSACTION_unregisterIQCallback, callback);
			}

			@Override
			public void registerMessageCallback(IgrsBaseMessageCallback callback, String namespace, String token) throws RemoteException {
				callbackCall(TRANSACTION_registerMessageCallback, callback, namespace, token);
			}

			@Override
			public void unregisterMessageCallback(IgrsBaseMessageCallback callback) throws RemoteException {
				callbackCall(TRANSACTION_unregisterMessageCallback, callback);
			}
		}
	}
}
