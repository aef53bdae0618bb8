/*
 * Defines a Binder IPC interface through which a client queries and drives a device-listing
 * service. On the service side, Stub.onTransact maps each incoming transaction code to one of the
 * abstract methods and writes the result into the reply Parcel. On the client side, Proxy packs
 * each call into a Parcel, sends it with transact, and reads the reply back in the same order.
 * asInterface decides which path a caller gets. Both ends depend on the same transaction codes,
 * descriptor string and parcel field order.
 */
package com.beltenor.mdns;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface NotifyDevice extends IInterface {

    abstract class Stub extends Binder implements NotifyDevice {

        /**
         * Proxy and onTransact share these codes, so both ends must use the same number for a
         * method. Two methods with the same number would dispatch a call to the wrong method.
         */
        static final int TRANSACTION_getCurrentDeviceList = 1;
        static final int TRANSACTION_registerCallBack = 2;
        static final int TRANSACTION_unregisterCallBack = 3;
        static final int TRANSACTION_isServiceRunning = 4;
        static final int TRANSACTION_setCurrentOffline = 5;

        /**
         * Each Proxy call writes this descriptor as its interface token, and onTransact checks it.
         * The constructor also registers it so that queryLocalInterface can find this object
         * within the same process.
         */
        private static final String DESCRIPTOR = "com.beltenor.mdns.NotifyDevice";

        public Stub() {
            // Registering the descriptor is what lets asInterface hand back this object directly
            // to callers in the same process, so their calls skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process yields the local object cast
         * to the interface. Any other binder is wrapped in a Proxy that forwards each call through
         * transact.
         */
        public static NotifyDevice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NotifyDevice) {
                return (NotifyDevice) iin;
            }
            return (NotifyDevice) new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The descriptor query is answered without a token check, because it is how a
                // caller learns which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCurrentDeviceList: {
                    // The call is rejected if the caller's interface token differs from
                    // DESCRIPTOR. This keeps a Parcel built for another interface from being read
                    // as this one.
                    data.enforceInterface(DESCRIPTOR);
                    List<DeviceInfo> _result = this.getCurrentDeviceList();
                    // The status goes in before the result because Proxy calls readException first
                    // and only then reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_registerCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    DeivceMsgCallBack _arg0;
                    // The callback arrives as a raw binder and is turned back into a
                    // DeivceMsgCallBack. A null binder sent by the Proxy reaches registerCallBack
                    // as null.
                    _arg0 = DeivceMsgCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    DeivceMsgCallBack _arg0;
                    _arg0 = DeivceMsgCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isServiceRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceRunning();
                    reply.writeNoException();
                    // The boolean travels as an int: true becomes 1 and false becomes 0. Proxy
                    // then treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCurrentOffline: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCurrentOffline();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements NotifyDevice {
            /**
             * The remote service's binder is the target of every transact call, and asBinder
             * returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<DeviceInfo> getCurrentDeviceList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Parcels come from a pool and are recycled in the finally block, so they are
                // returned even when transact or readException throws.
                Parcel _reply = Parcel.obtain();
                List<DeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentDeviceList, _data, _reply, 0);
                    // This rethrows on the client side any exception that the remote side recorded
                    // in the reply, before any result is read.
                    _reply.readException();
                    // This reads the list in the form writeTypedList wrote it. A null list written
                    // by the service comes back as null rather than as an empty list.
                    _result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallBack(DeivceMsgCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and onTransact passes it on as
                    // null.
                    _data.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallBack(DeivceMsgCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isServiceRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isServiceRunning, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1/0 encoding that onTransact
                    // writes.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCurrentOffline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_setCurrentOffline, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    List<DeviceInfo> getCurrentDeviceList() throws RemoteException;

    void registerCallBack(DeivceMsgCallBack callBack) throws RemoteException;

    void unregisterCallBack(DeivceMsgCallBack callBack) throws RemoteException;

    boolean isServiceRunning() throws RemoteException;

    void setCurrentOffline() throws RemoteException;
}
