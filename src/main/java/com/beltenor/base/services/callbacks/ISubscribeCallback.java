/*
 * Declares no calls of its own, so it only carries a client's binder across: the Stub attaches
 * itself under the descriptor, and asInterface wraps a remote binder in a Proxy that just returns
 * that binder.
 */
package com.beltenor.base.services.callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback a client hands over with its publish-subscribe requests, laid out as AIDL would
 * generate it.
 */
public interface ISubscribeCallback extends IInterface {

	public abstract static class Stub extends Binder implements ISubscribeCallback {
		private static final String DESCRIPTOR = "com.beltenor.base.services.callbacks.ISubscribeCallback";

		public Stub() {
			// Attaching lets queryLocalInterface in asInterface find this object when caller and
			// callee share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISubscribeCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISubscribeCallback) {
				return (ISubscribeCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ISubscribeCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
		}
	}
}
