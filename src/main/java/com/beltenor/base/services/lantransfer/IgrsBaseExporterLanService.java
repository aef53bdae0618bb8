/*
 * Each client call goes through a Proxy. The Proxy writes the descriptor token and the arguments
 * into a Parcel and transacts synchronously with a code counted up from FIRST_CALL_TRANSACTION. In
 * the service, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * abstract method, and writes a no-exception header followed by the result. Proxy and Stub must
 * therefore agree on codes, argument order and the 1/0 flag placed before each nullable
 * Parcelable. Callbacks cross as strong binders and are wrapped again on the receiving side by
 * their own Stub.asInterface.
 */
package com.beltenor.base.services.lantransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.lan.IgrsLanInfo;
import com.beltenor.base.parcelable.LanReferenceCmdInfoBean;
import com.beltenor.base.parcelable.LanReferenceCommonInfoBean;
import com.beltenor.base.services.callbacks.IFetchLanFriendsListCallback;
import com.beltenor.base.services.callbacks.IFetchMultimediaResourceCallback;
import com.beltenor.base.services.commend.CommonInfoRecommendBean;

import java.util.List;
import java.util.Map;

/**
 * The LAN service's Binder interface for client apps, laid out as AIDL would generate it: the LAN
 * friends and local info, resource lists, and recommendations and commands to LAN peers.
 */
public interface IgrsBaseExporterLanService extends IInterface {

	public List<IgrsLanInfo> getFriendsList() throws RemoteException;

	public int sendLanCommonMessage(LanReferenceCommonInfoBean bean, Messenger roll) throws RemoteException;

	public int sendLanCmdMessage(LanReferenceCmdInfoBean bean, Messenger roll) throws RemoteException;

	public void registerIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String callingPackageName) throws RemoteException;

	public void unregisterIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String callingPackageName) throws RemoteException;

	public IgrsLanInfo getLocalLanInfo() throws RemoteException;

	public List<ResourceInfo> getLocalResourceList(int currentRecordPosition, int maxResultLimits, int fileTypeValue) throws RemoteException;

	@SuppressWarnings("rawtypes")
	public void requestMultimediaResourceList(String fileType, IFetchMultimediaResourceCallback callBack, Map map) throws RemoteException;

	public void sendLanDevicePlayerMessage(CommonInfoRecommendBean bean, Messenger roll) throws RemoteException;

	public abstract static class Stub extends Binder implements IgrsBaseExporterLanService {
		/**
		 * Must match on both sides; enforceInterface rejects a call whose token differs.
		 */
		private static final String DESCRIPTOR = "com.beltenor.base.services.lantransfer.IgrsBaseExporterLanService";
		/**
		 * Codes follow the order of the methods. The range check in onTransact relies on
		 * getFriendsList having the lowest code and sendLanDevicePlayerMessage the highest, so a
		 * new call needs a code inside that range or a wider check.
		 */
		static final int TRANSACTION_getFriendsList = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_sendLanCommonMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_sendLanCmdMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_registerIFetchLanFriendsListCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_unregisterIFetchLanFriendsListCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getLocalLanInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getLocalResourceList = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_requestMultimediaResourceList = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_sendLanDevicePlayerMessage = IBinder.FIRST_CALL_TRANSACTION + 8;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IgrsBaseExporterLanService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Callers in the same process get this object back and skip parceling altogether.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IgrsBaseExporterLanService) {
				return (IgrsBaseExporterLanService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Reads the flag that writeNullable wrote: 0 means null, anything else means a Parcelable
		 * follows, built by the creator.
		 */
		private static <T> T readNullable(Parcel data, android.os.Parcelable.Creator<T> creator) {
			return data.readInt() != 0 ? creator.createFromParcel(data) : null;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this service's range, including the standard ones, go to Binder's own
			// handling before any token check.
			if (code < TRANSACTION_getFriendsList || code > TRANSACTION_sendLanDevicePlayerMessage) {
				return super.onTransact(code, data, reply, flags);
			}
			// One token check covers every call below, because each Proxy method writes the token
			// first.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_getFriendsList: {
				List<IgrsLanInfo> result = getFriendsList();
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			case TRANSACTION_sendLanCommonMessage: {
				LanReferenceCommonInfoBean bean = readNullable(data, LanReferenceCommonInfoBean.CREATOR);
				// The Messenger is read after the bean, in the order the Proxy writes them;
				// swapping the order on either side would misread the parcel.
				int result = sendLanCommonMessage(bean, readNullable(data, Messenger.CREATOR));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_sendLanCmdMessage: {
				LanReferenceCmdInfoBean bean = readNullable(data, LanReferenceCmdInfoBean.CREATOR);
				int result = sendLanCmdMessage(bean, readNullable(data, Messenger.CREATOR));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_registerIFetchLanFriendsListCallback:
				// Arguments are evaluated left to right, so the binder is read before the package
				// name, matching the order the Proxy writes them.
				registerIFetchLanFriendsListCallback(IFetchLanFriendsListCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterIFetchLanFriendsListCallback:
				unregisterIFetchLanFriendsListCallback(IFetchLanFriendsListCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_getLocalLanInfo: {
				IgrsLanInfo result = getLocalLanInfo();
				reply.writeNoException();
				// A 1 and then the object when present, a 0 when null; the Proxy's getLocalLanInfo
				// reads the reply the same way.
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_getLocalResourceList: {
				// The three ints are read in argument order (position, limit, file type), the
				// order the Proxy writes them.
				List<ResourceInfo> result = getLocalResourceList(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			case TRANSACTION_requestMultimediaResourceList: {
				String fileType = data.readString();
				IFetchMultimediaResourceCallback cb = IFetchMultimediaResourceCallback.Stub.asInterface(data.readStrongBinder());
				// readHashMap needs a class loader that can find any custom classes stored in the
				// map; this Stub's own loader is used.
				Map map = data.readHashMap(getClass().getClassLoader());
				requestMultimediaResourceList(fileType, cb, map);
				reply.writeNoException();
				return true;
			}
			// After the range check and the cases above, only sendLanDevicePlayerMessage is left,
			// so it is handled here as the default.
			default: {
				CommonInfoRecommendBean bean = readNullable(data, CommonInfoRecommendBean.CREATOR);
				sendLanDevicePlayerMessage(bean, readNullable(data, Messenger.CREATOR));
				reply.writeNoException();
				return true;
			}
			}
		}

		private static class Proxy implements IgrsBaseExporterLanService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Writes 1 and then the object, or 0 for null, the layout readNullable in the Stub
			 * expects.
			 */
			private static void writeNullable(Parcel data, android.os.Parcelable value) {
				if (value != null) {
					data.writeInt(1);
					value.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}

			/** Sends the call and returns the reply, past its exception header; the caller recycles both. */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				// Flag 0 makes the call synchronous: the thread blocks until the service has
				// written the reply.
				mRemote.transact(code, data, reply, 0);
				// Rethrows an exception the service wrote in place of writeNoException, before any
				// result is read.
				reply.readException();
				return reply;
			}

			@Override
			public List<IgrsLanInfo> getFriendsList() throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				Parcel reply = call(TRANSACTION_getFriendsList, data);
				try {
					// A null list written by the service comes back as null, not as an empty list.
					return reply.createTypedArrayList(IgrsLanInfo.CREATOR);
				} finally {
					// Both parcels go back to the pool once the result has been read out.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int sendLanCommonMessage(LanReferenceCommonInfoBean bean, Messenger roll) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				writeNullable(data, bean);
				writeNullable(data, roll);
				Parcel reply = call(TRANSACTION_sendLanCommonMessage, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int sendLanCmdMessage(LanReferenceCmdInfoBean bean, Messenger roll) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				writeNullable(data, bean);
				writeNullable(data, roll);
				Parcel reply = call(TRANSACTION_sendLanCmdMessage, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Shared by register and unregister, which differ only in transaction code; a null
			 * callback is sent as a null binder.
			 */
			private void callbackCall(int code, IInterface callback, String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				data.writeString(packageName);
				// The reply holds nothing but the exception header, so it is recycled as soon as
				// call has checked it.
				call(code, data).recycle();
				data.recycle();
			}

			@Override
			public void registerIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String callingPackageName) throws RemoteException {
				callbackCall(TRANSACTION_registerIFetchLanFriendsListCallback, callback, callingPackageName);
			}

			@Override
			public void unregisterIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String callingPackageName) throws RemoteException {
				callbackCall(TRANSACTION_unregisterIFetchLanFriendsListCallback, callback, callingPackageName);
			}

			@Override
			public IgrsLanInfo getLocalLanInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				Parcel reply = call(TRANSACTION_getLocalLanInfo, data);
				try {
					// Reads the flag the Stub wrote; a 0 gives null.
					return reply.readInt() != 0 ? IgrsLanInfo.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<ResourceInfo> getLocalResourceList(int currentRecordPosition, int maxResultLimits, int fileTypeValue) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(currentRecordPosition);
				data.writeInt(maxResultLimits);
				data.writeInt(fileTypeValue);
				Parcel reply = call(TRANSACTION_getLocalResourceList, data);
				try {
					return reply.createTypedArrayList(ResourceInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void requestMultimediaResourceList(String fileType, IFetchMultimediaResourceCallback callBack, Map map) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(fileType);
				data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
				// writeMap flattens the raw map, so its keys and values must be types a Parcel can
				// write.
				data.writeMap(map);
				call(TRANSACTION_requestMultimediaResourceList, data).recycle();
				data.recycle();
			}

			@Override
			public void sendLanDevicePlayerMessage(CommonInfoRecommendBean bean, Messenger roll) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				writeNullable(data, bean);
				writeNullable(data, roll);
				call(TRANSACTION_sendLanDevicePlayerMessage, data).recycle();
				data.recycle();
			}
		}
	}
}
