/*
 * Thread group whose uncaught-exception handler logs every failure. Only failures other than
 * NullPointerException and IllegalStateException are passed on to the default ThreadGroup
 * handling.
 */
package com.beltenor.base.android.util;

import android.util.Log;

public class IgrsDaemonThreadGroup extends ThreadGroup {
	private String TAG = IgrsDaemonThreadGroup.class.getSimpleName();
	public IgrsDaemonThreadGroup(String name, ThreadGroup parent) {
		super(parent, name);
	}

	@Override
	public void uncaughtException(Thread t, Throwable throwable) {
		// These two exception types are printed and logged, then dropped, so the default handling
		// never sees them.
		if (throwable instanceof NullPointerException) {
			throwable.printStackTrace();
			Log.e(TAG, throwable.getMessage(), throwable);
		} else if (throwable instanceof IllegalStateException) {
			throwable.printStackTrace();
			Log.e(TAG, throwable.getMessage(), throwable);
		} else {
			Log.e(TAG, throwable.getMessage(), throwable);
			super.uncaughtException(t, throwable);
		}
	}
}
