/*
 * Carries a list of ResourceInfo across a binder: the Proxy writes the interface token and the
 * typed list into a parcel and sends it one-way. On the other side, Stub.onTransact checks the
 * token, rebuilds the list with ResourceInfo.CREATOR and hands it to the subclass's
 * processMultimediaResource. asInterface returns the object itself when the binder lives in this
 * process, and wraps a remote binder in a Proxy otherwise.
 */
package com.beltenor.base.services.callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.android.util.ResourceInfo;

import java.util.List;

/**
 * Binder callback given the resource list a LAN peer answered (one-way), laid out as AIDL would
 * generate it.
 */
public interface IFetchMultimediaResourceCallback extends IInterface {

	public void processMultimediaResource(List<ResourceInfo> resources) throws RemoteException;

	public abstract static class Stub extends Binder implements IFetchMultimediaResourceCallback {
		private static final String DESCRIPTOR = "com.beltenor.base.services.callbacks.IFetchMultimediaResourceCallback";
		/**
		 * The only call code, so Proxy.processMultimediaResource and onTransact must agree on it.
		 */
		static final int TRANSACTION_processMultimediaResource = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFetchMultimediaResourceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// When the binder is this process's own Stub, queryLocalInterface returns it and calls
			// skip parceling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IFetchMultimediaResourceCallback) {
				return (IFetchMultimediaResourceCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_processMultimediaResource) {
				// Throws SecurityException unless the parcel starts with this DESCRIPTOR, which
				// the Proxy writes first.
				data.enforceInterface(DESCRIPTOR);
				processMultimediaResource(data.createTypedArrayList(ResourceInfo.CREATOR));
				// No reply is written, since the Proxy sends this call one-way.
				return true;
			}
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFetchMultimediaResourceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void processMultimediaResource(List<ResourceInfo> resources) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeTypedList(resources);
					// FLAG_ONEWAY returns without waiting for the callee, which is why no reply
					// parcel is passed.
					mRemote.transact(TRANSACTION_processMultimediaResource, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					data.recycle();
				}
			}
		}
	}
}
