/*
 * Hands the gid from a packet extension or an IQ to a service registered for one custom action, in
 * the "epgInfo" extra. The two callbacks build the same intent and differ only in where the gid
 * comes from. The service starts only if the package manager resolves it, and nothing falls back
 * otherwise. The log line runs in both cases, so it records the gid even when no service started.
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class EPGPlayer extends AbstractTvplayer implements ITvPlayer {

	public EPGPlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq)
			throws PlayException {
		Intent intent = new Intent("com.beltenor.base.EPGTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("epgInfo", iq.getGid());
		
		// The value 32 is passed to the package manager unchanged. A null result skips
		// startService silently, with no PlayException.
		if (context.getPackageManager().resolveService(intent, 32) != null) {

			context.startService(intent);

		} 
		// Logged whether or not a service was started.
		Log.i("EPGPlayer", "lan start activtity:"
					+ intent.getStringExtra("epgInfo"));
		
	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		// Same intent as the IQ path, built from the packet's gid.
		Intent intent = new Intent("com.beltenor.base.EPGTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("epgInfo", packet.getGid());
		if (context.getPackageManager().resolveService(intent, 32) != null) {
			context.startService(intent);
		}
		
		Log.i("EPGPlayer", "lan start activtity:"
				+ intent.getStringExtra("epgInfo"));

	}

}
