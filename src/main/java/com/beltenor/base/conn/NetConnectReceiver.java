/*
 * Turns connectivity broadcasts into a message with what = 45, sent to the handler given at
 * construction, whose bundle carries the booleans "internetState" and "lanState". On every
 * broadcast it reads the active network from ConnectivityManager. If there is no active network,
 * or it is not available, both flags are sent as false. Otherwise a connected mobile network sets
 * only the internet flag, while Wi-Fi or any connected non-mobile network sets both flags from the
 * active network's connected state.
 */
package com.beltenor.base.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltenor.base.util.CommonModelUtil;

public class NetConnectReceiver extends BroadcastReceiver {

	/**
	 * Receives every status message; onReceive sends to it without a null check.
	 */
	private Handler xmppResults;
	public NetConnectReceiver(Handler xmppResults){
		this.xmppResults=xmppResults;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Only Wi-Fi network state broadcasts carry the network info extra; any other action goes
		// straight to the active network check.
		if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
			NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			handleNetworkStateChanged(netInfo);
		}
		NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
        if(activeNetInfo == null || !activeNetInfo.isAvailable()){
        	Message message = new Message();
        	message.what = 45;
        	Bundle bundle = new Bundle();
        	bundle.putBoolean("internetState", false);
        	bundle.putBoolean("lanState", false);
        	message.setData(bundle);
			xmppResults.sendMessage(message);
			return;
        }else {
        	Message message = new Message();
        	message.what = 45;
        	Bundle bundle = new Bundle();
        	// A flag never set here is simply absent from the bundle, e.g. a mobile-only
        	// connection yields internetState true and no lanState key.
        	if((conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected())){
        		bundle.putBoolean("internetState", true);
        	}
        	// Wi-Fi, or any connected active network that is not mobile, writes both flags from
        	// the active network and overwrites the mobile value set just above.
        	if ((conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) || (activeNetInfo.isConnected() && activeNetInfo.getType() != ConnectivityManager.TYPE_MOBILE)) {
        		bundle.putBoolean("internetState", activeNetInfo.isConnected());
        		bundle.putBoolean("lanState", activeNetInfo.isConnected());
			} else 
				//判断网络是否为wifi网络加以弥补
				if (CommonModelUtil.isWifiEnableAndConnected(context)) {
					bundle.putBoolean("internetState", activeNetInfo.isConnected());
	        		bundle.putBoolean("lanState", activeNetInfo.isConnected());
				}
        	message.setData(bundle);
        	xmppResults.sendMessage(message);
        }
	}
	
	private void handleNetworkStateChanged(NetworkInfo info){
		switch(info.getDetailedState()){
			case FAILED:{
				
			}break;
		}
	}

}
