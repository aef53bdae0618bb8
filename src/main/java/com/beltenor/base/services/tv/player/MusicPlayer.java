package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class MusicPlayer extends AbstractTvplayer implements ITvPlayer {

	public MusicPlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		// An explicit component skips intent filters, so resolving it only tells whether that
		// package and activity are installed.
		intent.setClassName("com.android.hisense.music",
				"com.android.hisense.music.MediaPlaybackActivity");
		intent.putExtra("musicinfo", packet.getGid());
		
		intent.putExtra("delay", packet.getPlayNow());
		
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {

			context.startActivity(intent);
		} else {
		
			Intent inte = new Intent();
			inte.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inte.setAction("com.beltenor.base.music.player");
			inte.putExtra("musicinfo", packet.getGid());
			inte.putExtra("delay", packet.getPlayNow());
			if (context.getPackageManager().resolveActivity(inte, 0) != null) {
				context.startActivity(inte);
			} else {
			

				// A separate service intent is built without activity flags, carrying the same
				// action and extras.
				Intent service = new Intent();
				service.setAction("com.beltenor.base.music.player");
				service.putExtra("musicinfo", packet.getGid());
				service.putExtra("delay", packet.getPlayNow());
				if (context.getPackageManager().resolveService(service, 32) != null) {

					context.startService(service);
				} else {
					// The last step treats the gid itself as a URI, so it only opens something
					// when the gid is a URI string a player can handle.
					Intent localIntent = new Intent(Intent.ACTION_VIEW);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					localIntent.setDataAndType(Uri.parse(packet.getGid()),
							"audio/*");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (context.getPackageManager().resolveActivity(localIntent,
							0) != null) {
						context.startActivity(localIntent);
					}
				}
			}
		}
		
	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq)
			throws PlayException {
		// Same chain as the packet path, with the IQ supplying the gid and play-now value.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.hisense.music",
				"com.android.hisense.music.MediaPlaybackActivity");
		intent.putExtra("musicinfo", iq.getGid());
		
		intent.putExtra("delay", iq.getPlayNow());
		
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {

			context.startActivity(intent);
		} else {
			Intent inte = new Intent();
			inte.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inte.setAction("com.beltenor.base.music.player");
			inte.putExtra("musicinfo", iq.getGid());
			inte.putExtra("delay", iq.getPlayNow());
			if (context.getPackageManager().resolveActivity(inte, 0) != null) {
				context.startActivity(inte);
			} else {
				
				// Here the service lookup reuses the activity intent, so it still carries the
				// activity flags set above. The action and extras are set again to the values they
				// already hold.
				inte.setAction("com.beltenor.base.music.player");
				inte.putExtra("musicinfo", iq.getGid());
				inte.putExtra("delay", iq.getPlayNow());
				if (context.getPackageManager().resolveService(inte, 32) != null) {

					context.startService(inte);
				} else {

					Intent localIntent = new Intent(Intent.ACTION_VIEW);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					localIntent.setDataAndType(Uri.parse(iq.getGid()),
							"audio/*");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (context.getPackageManager().resolveActivity(localIntent,
							0) != null) {
						context.startActivity(localIntent);
					}
				}
			}
		}
		
	}

}
