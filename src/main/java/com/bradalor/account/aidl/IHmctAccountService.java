/*
 * Defines a Binder interface through which a client asks an account service for tokens or a login,
 * with every answer coming back through an IQueryTokenListener callback binder instead of a return
 * value. Stub is the service-side base: asInterface hands callers either the in-process object or
 * a Proxy, and onTransact decodes incoming calls. Proxy marshals each call into a Parcel in the
 * order interface token, strings, listener binder, and onTransact reads them back in that same
 * order, so the two must change together.
 */
package com.bradalor.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHmctAccountService extends IInterface{
	
	 public static abstract class Stub extends Binder implements IHmctAccountService{

		/**
		 * Written by every proxy call as the interface token and checked by enforceInterface on
		 * the service side, so both processes must use the identical string.
		 */
		private static final  String DESCRIPTOR = "com.bradalor.account.aidl.IHmctAccountService";
		/**
		 * Transaction codes shared by Proxy and onTransact; each method needs a distinct code, and
		 * changing one breaks clients built against the old value.
		 */
		static final int TRANSACTION_getBaiduToken = 1;
		static final int TRANSACTION_getHmctToken = 2;
		static final int TRANSACTION_loginAccount = 3;
		static final int TRANSACTION_refreshHmctToken = 4;

		public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }
		
		/**
		 * Null binder gives null; a same-process binder yields the real implementation, so calls
		 * skip parceling entirely; any other binder is wrapped in a Proxy.
		 */
		public static IHmctAccountService asInterface(IBinder obj) {
            if (obj == null) {
            	return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHmctAccountService))) {
            	return ((IHmctAccountService) iin);
            }
            return new IHmctAccountService.Stub.Proxy(obj);
        }
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			 // Each case checks the interface token, reads arguments in the exact order the proxy
			 // wrote them, and replies with only the no-exception marker because every method is
			 // void.
			 switch (code) {
         		case TRANSACTION_getBaiduToken: {
         			data.enforceInterface(DESCRIPTOR);
         			// A null binder read here becomes a null listener, matching the proxy writing
         			// null for a missing listener.
         			this.getBaiduToken(com.bradalor.account.aidl.IQueryTokenListener.Stub.asInterface(data.readStrongBinder()));
         			reply.writeNoException();
         			return true;
         		}
         		case TRANSACTION_getHmctToken: {
         			data.enforceInterface(DESCRIPTOR);
         			this.getHmctToken(data.readString(), data.readString(), com.bradalor.account.aidl.IQueryTokenListener.Stub.asInterface(data.readStrongBinder()));
         			reply.writeNoException();
         			return true;
         		}
         		case TRANSACTION_loginAccount: {
         			data.enforceInterface(DESCRIPTOR);
         			this.loginAccount(data.readString(), data.readString(), com.bradalor.account.aidl.IQueryTokenListener.Stub.asInterface(data.readStrongBinder()));
         			reply.writeNoException();
         			return true;
         		}
         		case TRANSACTION_refreshHmctToken: {
                     data.enforceInterface(DESCRIPTOR);
                     this.refreshHmctToken(data.readString(), data.readString(), com.bradalor.account.aidl.IQueryTokenListener.Stub.asInterface(data.readStrongBinder()));
                     reply.writeNoException();
                     return true;
                 }
         		// Answers a descriptor query from the framework; no interface token is sent with
         		// it, so none is enforced.
         		case INTERFACE_TRANSACTION: {
                     reply.writeString(DESCRIPTOR);
                     return true;
                 }
         	}
			// Codes not handled above fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IHmctAccountService {
			
			/**
			 * Binder of the service process; every call goes through its transact.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
                mRemote = remote;
            }
			@Override
			public IBinder asBinder() {
				return mRemote;
				
			}

			@Override
			public void loginAccount(String key, String results,
					IQueryTokenListener listener) throws RemoteException {
				// Both parcels come from the platform pool and are recycled in the finally block
				// even when transact or readException throws.
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
				
	            try {
	            	_data.writeInterfaceToken(DESCRIPTOR);
	            	_data.writeString(key);
	            	_data.writeString(results);
	            	// The listener travels as its binder, so the service calls back into this
	            	// process; null is allowed.
	            	_data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
	                // Flag 0 makes the call synchronous: it blocks until the service's onTransact
	                // returns, and readException then rethrows any exception the service wrote
	                // into the reply.
	                mRemote.transact(Stub.TRANSACTION_loginAccount, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
			public void getBaiduToken(IQueryTokenListener listener)throws RemoteException {
				 Parcel _data = Parcel.obtain();
		            Parcel _reply = Parcel.obtain();
		            try {
		                _data.writeInterfaceToken(DESCRIPTOR);
		                _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
		                mRemote.transact(Stub.TRANSACTION_getBaiduToken, _data, _reply, 0);
		                _reply.readException();
		            } finally {
		                _reply.recycle();
		                _data.recycle();
		            }
			}

			@Override
			public void getHmctToken(String userName, String password, IQueryTokenListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeString(userName);
	                _data.writeString(password);
	                _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
	                mRemote.transact(Stub.TRANSACTION_getHmctToken, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
            public void refreshHmctToken(String userName, String password, IQueryTokenListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userName);
                    _data.writeString(password);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_refreshHmctToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

			/**
			 * Not part of the interface; only reachable from code holding a Proxy directly.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	 }
	
	 /**
	  * All four calls return nothing; a caller learns the outcome only when the service invokes
	  * the listener passed in.
	  */
	 public void loginAccount(String key, String results,
		        IQueryTokenListener listener) throws RemoteException;
	 
	 public void getBaiduToken(IQueryTokenListener listener) throws RemoteException;

	 public void getHmctToken(String userName, String password,
		        IQueryTokenListener listener) throws RemoteException;

	 public void refreshHmctToken(String userName, String password,
                IQueryTokenListener listener) throws RemoteException;
}
