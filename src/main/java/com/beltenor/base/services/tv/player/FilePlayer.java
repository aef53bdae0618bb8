/*
 * Starts a file player activity through a custom action, putting the gid in "fileinfo" and the
 * play-now value in "delay". Both callbacks build identical intents and differ only in whether the
 * data comes from a packet extension or an IQ.
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class FilePlayer extends AbstractTvplayer implements ITvPlayer {

	public FilePlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		Intent intent = new Intent();
		// NEW_TASK lets a non-activity context start the activity, and SINGLE_TOP reuses an
		// instance already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.beltenor.base.file.player");
		intent.putExtra("fileinfo", packet.getGid());
		// The play-now value travels under the key "delay", which is the name the receiving player
		// must read.
		intent.putExtra("delay", packet.getPlayNow());
		// There is no resolve check, so startActivity throws ActivityNotFoundException when
		// nothing handles "com.beltenor.base.file.player".
		context.startActivity(intent);

	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq)
			throws PlayException {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.beltenor.base.file.player");
		intent.putExtra("fileinfo", iq.getGid());
		intent.putExtra("delay", iq.getPlayNow());
		// Like the packet path, an unhandled action surfaces here as an ActivityNotFoundException
		// rather than a PlayException.
		context.startActivity(intent);

	}

}
