/*
 * Binder callback with one method, onResult, in the usual AIDL shape. The service side receives
 * calls through Stub, a remote caller sends them through Proxy, and asInterface picks between the
 * two.
 */
package com.bradalor.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback that the account service answers a token query with.
 */
public interface IQueryTokenListener extends IInterface {

	public static abstract class Stub extends Binder implements IQueryTokenListener {

		private static final String DESCRIPTOR = "com.bradalor.account.aidl.IQueryTokenListener";
		static final int TRANSACTION_onResult = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Within the same process, queryLocalInterface finds the Stub itself and it is called
		 * directly; from another process, a Proxy wraps the binder. A null binder gives null.
		 */
		public static IQueryTokenListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IQueryTokenListener)) {
				return (IQueryTokenListener) iin;
			}
			return new IQueryTokenListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResult:
				// The caller's interface token is checked before anything is read. A leading int
				// of 0 means no TokenInfo was sent; any other value means one follows.
				data.enforceInterface(DESCRIPTOR);
				TokenInfo info = data.readInt() != 0 ? TokenInfo.CREATOR.createFromParcel(data) : null;
				this.onResult(info);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IQueryTokenListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onResult(TokenInfo info) throws RemoteException {
				// Writes the token, then either 1 and the TokenInfo, or just 0 for null, mirroring
				// onTransact. Flags 0 make the call wait for the reply, and readException rethrows
				// an exception reported by the remote side; the finally block recycles both
				// parcels either way.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void onResult(TokenInfo info) throws RemoteException;
}
