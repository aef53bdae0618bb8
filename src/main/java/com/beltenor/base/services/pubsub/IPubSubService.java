/*
 * Binder interface for subscribing and unsubscribing a callback on a node across processes, laid
 * out like an AIDL stub. asInterface returns the Stub itself when the binder lives in the same
 * process, and otherwise a Proxy. The Proxy writes the interface token, the callback binder and
 * two strings into a Parcel and transacts. On the service side, onTransact checks the token, reads
 * the same fields in the same order, and calls the subclass's method. The write order in Proxy and
 * the read order in onTransact must stay identical.
 */
package com.beltenor.base.services.pubsub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.services.callbacks.ISubscribeCallback;

public interface IPubSubService extends IInterface {

	public void subscribe(ISubscribeCallback callback, String nodeId, String opfires) throws RemoteException;
	
	public void unsubscribe(ISubscribeCallback callback, String nodeId, String opfires) throws RemoteException;
	
	public abstract static class Stub extends Binder implements IPubSubService{
		private final static String DESCRIPTOR = "com.beltenor.base.services.pubsub.IPubSubService";
		
		/**
		 * Transaction codes are shared by Proxy and onTransact, and changing one side alone breaks
		 * dispatch.
		 */
		static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION;
		
		static final int TRANSACTION_unsubscribe = IBinder.FIRST_CALL_TRANSACTION + 1;
		
		
		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface find this object, so
			// same-process callers skip parceling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IPubSubService asInterface(IBinder arg0) {

			if (arg0 == null) {
				return null;
			}
			IInterface iin = (IInterface) arg0.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPubSubService) {
				return ((IPubSubService) iin);
			}

			return new IPubSubService.Stub.Proxy(arg0);

		}
		
		
		@Override
		public IBinder asBinder() {

			return this;
		}
		
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
            
			// Answers the framework's descriptor query so a client can check which interface the
			// binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			
			case TRANSACTION_subscribe: {
				data.enforceInterface(DESCRIPTOR);
				ISubscribeCallback cb = ISubscribeCallback.Stub.asInterface(data.readStrongBinder());
				String arg0 = data.readString();
				String arg1 = data.readString();
				this.subscribe(cb, arg0, arg1);
				// Marks success in the reply so that the Proxy's readException returns normally.
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_unsubscribe: {
				data.enforceInterface(DESCRIPTOR);
				ISubscribeCallback cb = ISubscribeCallback.Stub.asInterface(data.readStrongBinder());
				String arg0 = data.readString();
				String arg1 = data.readString();
				this.unsubscribe(cb, arg0, arg1);
				reply.writeNoException();
				return true;
			}
			
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		
		private static class Proxy implements IPubSubService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void subscribe(ISubscribeCallback callback, String nodeId, String opfires) throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder instead of throwing.
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					_data.writeString(nodeId);
					_data.writeString(opfires);
					// Flag 0 makes the call synchronous, blocking until the service replies;
					// readException then rethrows any exception the service recorded.
					mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels return to the pool whether or not the transaction throws.
					_reply.recycle();
					_data.recycle();
				}
			
				
			}

			@Override
			public void unsubscribe(ISubscribeCallback callback, String nodeId, String opfires) throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					_data.writeString(nodeId);
					_data.writeString(opfires);
					mRemote.transact(Stub.TRANSACTION_unsubscribe, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			
				
			}
			
		}
		
		
	}
	

}
