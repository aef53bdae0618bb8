/*
 * Binder interface for device discovery events, written in the shape of AIDL output. Stub runs on
 * the receiving side: onTransact checks the descriptor, unpacks the arguments and calls
 * newNotifyMsg or exitWithErro. Proxy runs on the calling side and writes the same descriptor,
 * codes and argument order into a Parcel. Both calls are one-way, so callers don't wait and no
 * reply is read.
 */
package com.beltenor.mdns;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeivceMsgCallBack extends IInterface {

	/**
	 * 有新设备事件发生时回调
	 * 
	 * @param info
	 *            设备信息
	 * @param event
	 *            发生的事件 0:设备上线 1：设备下线
	 */
	public void newNotifyMsg(DeviceInfo info, int event) throws RemoteException;

	/**
	 * 当设备发现服务退出时被调用
	 * 
	 * @param errorcode
	 *            错误代码
	 */
	public void exitWithErro(int errorcode) throws RemoteException;

	abstract class Stub extends Binder implements DeivceMsgCallBack {
		// 构造函数
		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it instead of a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		// 描述
		private static final String DESCRIPTOR = "com.beltenor.mdns.DeivceMsgCallBack";

		/**
		 * Proxy and onTransact must use the same codes; a new method needs the next offset from
		 * FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_newNotifyMsg = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_exitWithErro = (IBinder.FIRST_CALL_TRANSACTION + 1);

		// 将服务端返回的IBinder对象封装成为客户端所需的接口对象
		public static DeivceMsgCallBack asInterface(android.os.IBinder binder) {
			if ((binder == null)) {
				return null;
			}
			android.os.IInterface iin = binder
					.queryLocalInterface(DESCRIPTOR);
			// 如果是同一进程则返回本地对象
			if (((iin != null) && (iin instanceof DeivceMsgCallBack))) {
				return ((DeivceMsgCallBack) iin);
			}
			// 不同进程时候返回服务对象的远程代理
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {

			switch (code) {
			// Answers the framework's descriptor query with this interface's name.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_newNotifyMsg: {
				data.enforceInterface(DESCRIPTOR);
				DeviceInfo _arg0;
				// A leading int flags presence: 1 is followed by a parcelled DeviceInfo, and 0
				// means null, matching what Proxy writes.
				if ((0 != data.readInt())) {
					_arg0 = DeviceInfo.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				int _arg1;
				_arg1 = data.readInt();
				// No reply is written, because Proxy sends with FLAG_ONEWAY and passes no reply
				// Parcel.
				this.newNotifyMsg(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_exitWithErro: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.exitWithErro(_arg0);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements DeivceMsgCallBack {
			// 远程代理,将服务端的IBinder对象传入,代理对象需要拿到服务端真实的binder对象来传递消息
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
			public void newNotifyMsg(DeviceInfo info, int event)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(event);
					// One-way: transact returns without waiting for the remote side to run the
					// method.
					mRemote.transact(TRANSACTION_newNotifyMsg, _data, null,
							Binder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the Parcel to the pool even if transact throws.
					_data.recycle();
				}
			}



			@Override
			public void exitWithErro(int errorcode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorcode);
					mRemote.transact(TRANSACTION_exitWithErro, _data, null,
							Binder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

		}
	}
}
