/*
 * Defines a Binder callback through which another process pushes a friends update, made of an
 * optional ContentValues and two strings, into this process. The caller's Proxy writes the
 * interface token, a presence flag, the ContentValues, then cid and uniqueId into a Parcel and
 * sends it one-way. Stub.onTransact reads the same fields in the same order and calls
 * processNetFriendsUpdate on the local implementation. Any change to the field order must be made
 * on both sides at once.
 */
package com.beltenor.base.services.callbacks;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPickupNetFriendsCallBack
        extends IInterface {
    /**
     * Runs on the receiving side for each delivered update; friendsInfo is null when the sender
     * passed null, which travels as a 0 flag.
     */
    public abstract void processNetFriendsUpdate(ContentValues friendsInfo, String cid, String uniqueId) throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements IPickupNetFriendsCallBack {
        private static final String DESCRIPTOR = "com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack";
        /**
         * Both Stub and Proxy use this code, so they must agree on it for the call to be
         * dispatched.
         */
        static final int TRANSACTION_processNetFriendsUpdate = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object when the caller is in the same process.
            attachInterface(this, "com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack");
        }

        /**
         * Cast an IBinder object into an com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack
         * interface, generating a proxy if needed.
         */
        public static IPickupNetFriendsCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local match is returned directly so in-process calls skip marshalling; any other
            // binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface("com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack");
            if ((iin != null) && ((iin instanceof IPickupNetFriendsCallBack))) {
                return (IPickupNetFriendsCallBack) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This is the value of IBinder.INTERFACE_TRANSACTION, which asks for the
                // descriptor string.
                case 1598968902:
                    reply.writeString("com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack");
                    return true;
                case TRANSACTION_processNetFriendsUpdate:
                    // Rejects the parcel unless it starts with the token the Proxy wrote by
                    // writeInterfaceToken.
                    data.enforceInterface("com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack");

                    ContentValues _arg0;

                    // The Proxy writes 1 before a non-null ContentValues and 0 for null, so this
                    // flag decides whether a ContentValues body follows.
                    if (data.readInt() != 0) {
                        _arg0 = ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // Nothing is written to reply because the Proxy sends this call one-way and
                    // reads no answer.
                    processNetFriendsUpdate(_arg0, _arg1, _arg2);
                    return true;
            }
        }

        private static class Proxy
                implements IPickupNetFriendsCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack";
            }

            public void processNetFriendsUpdate(ContentValues friendsInfo, String cid, String uniqueId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Stays null because a one-way transaction returns no reply parcel.
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken("com.beltenor.base.services.callbacks.IPickupNetFriendsCallBack");
                    if (friendsInfo != null) {
                        _data.writeInt(1);
                        friendsInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cid);
                    _data.writeString(uniqueId);

                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                    // remote method to finish.
                    this.mRemote.transact(Stub.TRANSACTION_processNetFriendsUpdate, _data, _reply, 1);
                } finally {
                    // The request parcel comes from a pool, so it is recycled in finally even when
                    // transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
