package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltenor.base.android.util.TaskEngine;
import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class ImagesPlayer extends AbstractTvplayer implements ITvPlayer {

	private TaskEngine taskEngine = TaskEngine.getInstance();

	public ImagesPlayer(Context context) {
		super(context);
	}

	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ iq) throws PlayException {

		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// An explicit component bypasses intent filters, so the resolve check below only tells
		// whether that activity is installed.
		intent.setClassName("com.zalmevik.CustomGallery",
				"com.zalmevik.CustomGallery.CustomGalleryActivity");

		intent.putExtra("playurl", iq.getGid());

		intent.putExtra("delay", iq.getPlayNow());
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {

			context.startActivity(intent);
		} else {
			
			// The fallback intent uses the key "picinfo" instead of "playurl", so each receiver
			// reads its own key.
			Intent inte = new Intent();
			inte.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inte.setAction("com.beltenor.base.picture.player");
			inte.putExtra("picinfo", iq.getGid());
			inte.putExtra("delay", iq.getPlayNow());
			if (context.getPackageManager().resolveActivity(inte, 0) != null) {
				context.startActivity(inte);
			} else {
			
				// The service intent carries the same action and extras but no activity flags.
				Intent service = new Intent();
				service.putExtra("picinfo", iq.getGid());
				service.putExtra("delay", iq.getPlayNow());
				service.setAction("com.beltenor.base.picture.player");
				
				if (context.getPackageManager().resolveService(service, 32) != null) {

					context.startService(service);
				} else {
					Intent localIntent = new Intent(Intent.ACTION_VIEW);
					// The last step treats the gid itself as a URI, so it only helps when the gid
					// is a URI string that a viewer can open.
					localIntent.setDataAndType(Uri.parse(iq.getGid()),
							"image/*");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (context.getPackageManager().resolveActivity(localIntent,
							0) != null) {
						context.startActivity(localIntent);
					}
				}
			}

		}

	}

	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension packet)
			throws PlayException {

		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Same chain as the IQ path, with the packet supplying the gid and play-now value.
		intent.setClassName("com.zalmevik.CustomGallery",
				"com.zalmevik.CustomGallery.CustomGalleryActivity");

		intent.putExtra("playurl", packet.getGid());
		intent.putExtra("delay", packet.getPlayNow());

		if (context.getPackageManager().resolveActivity(intent, 0) != null) {

			context.startActivity(intent);
		} else {

			Intent inte = new Intent();
			inte.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inte.setAction("com.beltenor.base.picture.player");
			inte.putExtra("picinfo", packet.getGid());
			inte.putExtra("delay", packet.getPlayNow());
			if (context.getPackageManager().resolveActivity(inte, 0) != null) {
				context.startActivity(inte);
			} else {
				Intent service = new Intent();
				service.setAction("com.beltenor.base.picture.player");
				service.putExtra("picinfo", packet.getGid());
				service.putExtra("delay", packet.getPlayNow());
				// The value 32 is passed to the package manager unchanged, as in the IQ path.
				if (context.getPackageManager().resolveService(service,
						32) != null) {
					context.startService(service);
				} else {
					Intent localIntent = new Intent(Intent.ACTION_VIEW);
					localIntent.setDataAndType(Uri.parse(packet.getGid()),
							"image/*");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (context.getPackageManager().resolveActivity(localIntent,
							0) != null) {
						context.startActivity(localIntent);
					}
				}
			}

		}

	}

}
