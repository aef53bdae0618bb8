/*
 * Starts an external video player for the gid carried by either a packet extension or an IQ,
 * putting the gid in the "videoinfo" extra of a custom player action. If no player resolves, both
 * callbacks fall back to an activity for a login action and pass the same gid in a bundle under
 * "PosProfile". The packet callback starts the player as an activity, while the IQ callback starts
 * it as a service. The receiving component must therefore be declared as whichever kind each path
 * looks up.
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class BestVPlayer extends AbstractTvplayer implements ITvPlayer {

	public BestVPlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		// NEW_TASK lets a non-activity context start the activity, and SINGLE_TOP reuses an
		// instance already on top.
		Intent intent = new Intent("com.beltenor.base.bestTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("videoinfo", packet.getGid());
		
		// Resolving first means startActivity is only called when a handler exists, so
		// ActivityNotFoundException is not raised here. The value 32 is passed to the package
		// manager unchanged.
		if (context.getPackageManager().resolveActivity(intent, 32) != null) {

			context.startActivity(intent);
			Log.i("BestVPlayer", "lan start activtity:"
					+ intent.getStringExtra("videoinfo"));
		} else {
			// A fresh intent is built so the fallback carries only the "PosProfile" bundle and not
			// the "videoinfo" extra or the player action.
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.bestv.ott.login");
			Bundle bundle = new Bundle();
			bundle.putString("PosProfile", packet.getGid());
			intent.putExtras(bundle);
			// When the login action doesn't resolve either, the method returns without starting
			// anything and without throwing PlayException.
			if (context.getPackageManager().resolveActivity(intent, 32) != null) {
				context.startActivity(intent);
				Log.i("BestVPlayer", " lan start activtity:" + packet.getGid());
			}

		}
	}

	/**
	 * 用大电视组件方式启动 视频
	 */
	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq) throws PlayException {
		Intent intent = new Intent("com.beltenor.base.bestTV.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("videoinfo", iq.getGid());
		
		// This path looks for a service, not an activity. An activity registered only for this
		// action is skipped, and the login fallback runs instead.
		if (context.getPackageManager().resolveService(intent, 32) != null) {

			context.startService(intent);

		} else {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.bestv.ott.login");
			Bundle bundle = new Bundle();
			bundle.putString("PosProfile", iq.getGid());
			intent.putExtras(bundle);
			if (context.getPackageManager().resolveActivity(intent, 32) != null) {
				context.startActivity(intent);
			  Log.i("BestVPlayer invoke wlan start:", "start activtity:" + iq.getGid());
			}

		}
	}

}
