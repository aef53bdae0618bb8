// Stand-in for the AIDL interface of a TV vendor's authentication service (not served by any registry; the service is not on
// this machine): the called members only, as Java the way the AIDL compiler lays it out. Nothing here answers for the vendor.
package com.bestv.ott.online.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBesTVAuthService extends IInterface {

    /** Whether the device has signed on to the vendor's service. */
    boolean ifAuthOK() throws RemoteException;

    /** One value of the signed-on profile, by key (e.g. "userid"). */
    String getProfile(String key) throws RemoteException;

    /**
     * Unlike AIDL-generated code, this Stub has no constructor calling attachInterface and no
     * onTransact override. So asInterface never finds a local implementation through
     * queryLocalInterface and wraps it in a Proxy instead, and such an implementation does not
     * answer incoming transactions.
     */
    abstract class Stub extends Binder implements IBesTVAuthService {
        private static final String DESCRIPTOR = "com.bestv.ott.online.auth.IBesTVAuthService";
        static final int TRANSACTION_ifAuthOK = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getProfile = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static IBesTVAuthService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBesTVAuthService) {
                return (IBesTVAuthService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBesTVAuthService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean ifAuthOK() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_ifAuthOK, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProfile(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getProfile, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
