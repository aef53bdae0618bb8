/*
 * Starts an external video player activity through a custom action, passing the gid from a packet
 * extension or an IQ as "videoinfo". Both callbacks build the same intent and log the gid only
 * after a successful start. When no activity resolves, they return silently with no fallback and
 * no PlayException.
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

public class PPTVPlayer extends AbstractTvplayer implements ITvPlayer {
	
	public PPTVPlayer(Context context) {
		super(context);

	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		Intent intent = new Intent("com.beltenor.base.PPTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("videoinfo", packet.getGid());
		// The value 32 is passed to the package manager unchanged. A null result skips both the
		// start and the log.
		if (context.getPackageManager().resolveActivity(intent, 32) != null) {

			context.startActivity(intent);
			// Reads the gid back from the intent, so the log shows exactly what was sent.
			Log.i("com.beltenor.base.PPTV.player", "start activtity:"
					+ intent.getStringExtra("videoinfo"));
		} 
		
	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq) throws PlayException {
		// Same intent as the packet path, built from the IQ's gid.
		Intent intent = new Intent("com.beltenor.base.PPTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("videoinfo", iq.getGid());
		if (context.getPackageManager().resolveActivity(intent, 32) != null) {
			context.startActivity(intent);
			Log.i("com.beltenor.base.PPTV.player", "start activtity:"
					+ intent.getStringExtra("videoinfo"));
		} 
		
	}

	
}
