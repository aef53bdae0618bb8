/*
 * Binder interface that delivers connection-state and service-loading events across processes.
 * Callers get an IConnectionCallback from Stub.asInterface. In the same process that is the Stub
 * itself; otherwise it is a Proxy that packs each call into a Parcel and sends it one-way. On the
 * receiving side, Stub.onTransact checks the interface token, unpacks the argument and calls the
 * matching method on the implementing subclass. Proxy and Stub must agree on the transaction codes
 * and on sending each boolean as an int.
 */
package com.beltenor.base.appcallbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectionCallback extends IInterface {
	public void onConnectionChanged(boolean paramBoolean) throws RemoteException;

	public void onConnectionLanChanged(boolean paramBoolean) throws RemoteException;

	public void onConnectionInternetChanged(boolean paramBoolean) throws RemoteException;
	
	public void onRunningException(boolean paramBoolean) throws RemoteException;
	
	public void serviceLoadingFinish() throws RemoteException;
	
	/**
	 * Subclass this and implement the five methods to receive events. The constructor registers
	 * the object under DESCRIPTOR so that queryLocalInterface can find it in-process.
	 */
	public static abstract class Stub extends Binder implements IConnectionCallback {
		private static final String DESCRIPTOR = "com.beltenor.base.appcallbacks.IConnectionCallback";
		/**
		 * Proxy sends these codes and onTransact switches on them, so renumbering only one side
		 * routes calls to the wrong method.
		 */
		static final int TRANSACTION_onConnectionChanged = 1;
		static final int TRANSACTION_onConnectionLanChanged = 2;
		static final int TRANSACTION_onConnectionInternetChanged = 3;
		static final int TRANSACTION_onRunningException = 4;
		static final int TRANSACTION_serviceLoadingFinish = 5;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IConnectionCallback asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			// A non-null local interface means the binder lives in this process, so calls go
			// straight to it without parceling.
			IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
			if ((localIInterface != null) && ((localIInterface instanceof IConnectionCallback)))
				return (IConnectionCallback) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
			default:
				return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
			// Answers a descriptor query by writing DESCRIPTOR into the reply parcel.
			case INTERFACE_TRANSACTION:
				paramParcel2.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onConnectionChanged:
				// enforceInterface rejects a parcel whose token differs from DESCRIPTOR before any
				// argument is read. The boolean arrives as an int, and any non-zero value counts
				// as true.
				paramParcel1.enforceInterface(DESCRIPTOR);
				onConnectionChanged(paramParcel1.readInt() != 0);
				return true;
			case TRANSACTION_onConnectionLanChanged:
				paramParcel1.enforceInterface(DESCRIPTOR);
				onConnectionLanChanged(paramParcel1.readInt() != 0);
				return true;
			case TRANSACTION_onConnectionInternetChanged:
				paramParcel1.enforceInterface(DESCRIPTOR);
				onConnectionInternetChanged(paramParcel1.readInt() != 0);
				return true;
			// The literals 4 and 5 equal TRANSACTION_onRunningException and
			// TRANSACTION_serviceLoadingFinish.
			case 4:
				paramParcel1.enforceInterface(DESCRIPTOR);
				onRunningException(paramParcel1.readInt() != 0);
				return true;
			case 5:
				paramParcel1.enforceInterface(DESCRIPTOR);
				// serviceLoadingFinish has no argument, so nothing is read after the token.
				serviceLoadingFinish();
				return true;
			}
		}

		private static class Proxy implements IConnectionCallback {
			private IBinder mRemote;

			Proxy(IBinder paramIBinder) {
				this.mRemote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return IConnectionCallback.Stub.DESCRIPTOR;
			}

			public void onConnectionChanged(boolean paramBoolean) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(IConnectionCallback.Stub.DESCRIPTOR);
					localParcel.writeInt(paramBoolean ? 1 : 0);
					// Flag 1 makes the call one-way: transact returns without waiting, and no
					// reply parcel is passed. recycle in finally returns the parcel to the pool
					// even when transact throws.
					this.mRemote.transact(IConnectionCallback.Stub.TRANSACTION_onConnectionChanged, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onConnectionLanChanged(boolean paramBoolean) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(IConnectionCallback.Stub.DESCRIPTOR);
					localParcel.writeInt(paramBoolean ? 1 : 0);
					this.mRemote.transact(IConnectionCallback.Stub.TRANSACTION_onConnectionLanChanged, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onConnectionInternetChanged(boolean paramBoolean) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(IConnectionCallback.Stub.DESCRIPTOR);
					localParcel.writeInt(paramBoolean ? 1 : 0);
					this.mRemote.transact(IConnectionCallback.Stub.TRANSACTION_onConnectionInternetChanged, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onRunningException(boolean paramBoolean) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(IConnectionCallback.Stub.DESCRIPTOR);
					localParcel.writeInt(paramBoolean ? 1 : 0);
					this.mRemote.transact(IConnectionCallback.Stub.TRANSACTION_onRunningException, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void serviceLoadingFinish() throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(IConnectionCallback.Stub.DESCRIPTOR);
					// Only the token is written, matching the argument-free read in onTransact.
					this.mRemote.transact(IConnectionCallback.Stub.TRANSACTION_serviceLoadingFinish, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
