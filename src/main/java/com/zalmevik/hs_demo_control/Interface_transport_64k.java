/*
 * Loads a native client library and exposes its connect, disconnect and key-sending calls. The
 * static callback_ methods forward server info and channel exceptions to the handler last stored
 * by setCallfunc, or only log when none is stored.
 */
package com.zalmevik.hs_demo_control;

import android.util.Log;

public class Interface_transport_64k {
	static String TAG="HS_TRANSPORT_64k";

	static {
		try {
			System.loadLibrary("hs_protocol_clientjni_64k");
		} catch (UnsatisfiedLinkError e) {
			Log.i(TAG, "------LoadLibrary for64K------failed-------");
		}
	}

	public native int client_connect(String ip, int port);

	public native int client_disconnect();

	public native int send_keystr(int keycode, int keyvalue, String keyvalue2,
			int keyvalue3, int keyvalue4, int keyvalue5);

	private static Hs_Protocol_Interface hsInterface = null;

	public static void setCallfunc(Hs_Protocol_Interface cb) {
		hsInterface = cb;
	}

	public static void callback_notify_svrinfo(String ip, int port) {
		if (hsInterface != null)
			hsInterface.notify_recv_svrinfo(ip, port);
		else 
			Log.i(TAG, "interface_transport_64k hsinterface callback_notify_svrinfo null");
	}

	public static void callback_notify_channelException(String ip,
			int channelIndex) {

		if (hsInterface != null)
			hsInterface.notify_recv_exception(ip, channelIndex);
		else 
			Log.i(TAG, "interface_transport_64k hsinterface callback_notify_channelException null");
	}
}
