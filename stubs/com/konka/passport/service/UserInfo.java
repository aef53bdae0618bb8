// Stand-in for the AIDL interface of a TV vendor's passport (user info) service (not served by any registry; the service is not
// on this machine): the called member only, as Java the way the AIDL compiler lays it out. Nothing here answers for the vendor.
package com.konka.passport.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UserInfo extends IInterface {

    /** The device's serial, which the licence lookup sends as its device address. */
    String GetSerial() throws RemoteException;

    /**
     * Unlike the Stub that the AIDL compiler generates, this one has no constructor calling
     * attachInterface and no onTransact. A local subclass is therefore never returned by
     * queryLocalInterface, and it cannot answer GetSerial over a binder.
     */
    abstract class Stub extends Binder implements UserInfo {
        private static final String DESCRIPTOR = "com.konka.passport.service.UserInfo";
        static final int TRANSACTION_GetSerial = IBinder.FIRST_CALL_TRANSACTION;

        public static UserInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UserInfo) {
                return (UserInfo) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements UserInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String GetSerial() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GetSerial, data, reply, 0);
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
