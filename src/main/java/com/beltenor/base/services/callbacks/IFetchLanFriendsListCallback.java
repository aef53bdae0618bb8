/*
 * The service holds a Proxy for each client's callback and calls processFriendsUpdate with the new
 * list; the client's Stub subclass receives it in onTransact and runs its own
 * processFriendsUpdate. The call is one-way, so the service does not wait for the client and gets
 * no reply or exception back.
 */
package com.beltenor.base.services.callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.lan.IgrsLanInfo;

import java.util.List;

/**
 * Binder callback told the LAN friends list each time it changes (one-way), laid out as AIDL would
 * generate it.
 */
public interface IFetchLanFriendsListCallback extends IInterface {

	public void processFriendsUpdate(List<IgrsLanInfo> friends) throws RemoteException;

	public abstract static class Stub extends Binder implements IFetchLanFriendsListCallback {
		/**
		 * Both sides must use this exact string: the Proxy writes it as the interface token and
		 * enforceInterface checks it.
		 */
		private static final String DESCRIPTOR = "com.beltenor.base.services.callbacks.IFetchLanFriendsListCallback";
		static final int TRANSACTION_processFriendsUpdate = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFetchLanFriendsListCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// In the same process the Stub itself is returned, so calls skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IFetchLanFriendsListCallback) {
				return (IFetchLanFriendsListCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_processFriendsUpdate) {
				data.enforceInterface(DESCRIPTOR);
				// Reads the list in the layout writeTypedList used in the Proxy; a null list
				// written there comes back as null.
				processFriendsUpdate(data.createTypedArrayList(IgrsLanInfo.CREATOR));
				return true;
			}
			if (code == INTERFACE_TRANSACTION) {
				// Answers the standard descriptor query so the framework can tell which interface
				// this binder serves.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFetchLanFriendsListCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void processFriendsUpdate(List<IgrsLanInfo> friends) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeTypedList(friends);
					mRemote.transact(TRANSACTION_processFriendsUpdate, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}
	}
}
