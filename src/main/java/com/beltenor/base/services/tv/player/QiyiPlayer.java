/*
 * Starts an external video player activity through a custom action, passing the gid from an IQ or
 * a packet extension as "videoinfo". Each callback starts the activity only when resolveActivity
 * finds a handler. Otherwise it returns silently, with no fallback and no PlayException.
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class QiyiPlayer extends AbstractTvplayer implements ITvPlayer {


	public QiyiPlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq)
			throws PlayException {
		Intent intent = new Intent("android.intent.action.qypad.player");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_WHEN_TASK_RESET clears the player from its task when that task is next reset, for
		// example when it is relaunched from the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("videoinfo", iq.getGid());

		// Flags 0 are used for the lookup, and a null result means nothing is started.
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		}
	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		// Same action and extra as the IQ path, built from the packet's gid.
		Intent intent = new Intent("android.intent.action.qypad.player");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("videoinfo", packet.getGid());

		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		}
	}

}
