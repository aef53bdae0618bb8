/*
 * Starts playback of a received media resource by trying four targets in a fixed order: an
 * explicitly named player activity, an activity for the custom action, a service for that same
 * action, and finally any activity that can view the resource as video. Each candidate is checked
 * with PackageManager before it is started, so a missing target falls through to the next one
 * instead of throwing. If nothing resolves, the call silently does nothing. Both callbacks pass
 * the resource id as "videoinfo" and the play-now value as "delay".
 */
package com.beltenor.base.services.tv.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.services.tv.AbstractTvplayer;
import com.beltenor.base.services.tv.ITvPlayer;
import com.beltenor.base.services.tv.PlayException;

public class VideoPlayer extends AbstractTvplayer implements ITvPlayer {

	public VideoPlayer(Context context) {
		super(context);
	}
	
	/**
	 * IQ variant of the fallback chain; unlike myCallbackFunc, its last-resort view intent gets
	 * only NO_HISTORY, not SINGLE_TOP or NEW_TASK.
	 */
	@Override
	public void myCallbackNetFunc(ResourceMutltiMediaIQ extension) throws PlayException {
		Intent intent = new Intent(); 
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// NEW_TASK is needed for startActivity when context is not an Activity; SINGLE_TOP reuses
		// a player already on top instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.farcore.videoplayer",
				"com.farcore.videoplayer.playermenu");
		intent.putExtra("videoinfo", extension.getGid());
		intent.putExtra("delay", extension.getPlayNow());
		// resolveActivity returns null when no installed component matches, which moves control to
		// the next fallback.
		if(context.getPackageManager().resolveActivity(intent,0) != null){
			context.startActivity(intent);
		}else{
			Intent intent1 = new Intent(); 
			// setFlags replaces any existing flags, and the following addFlags adds NEW_TASK on
			// top.
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setAction("com.beltenor.base.video.player");
			intent1.putExtra("videoinfo", extension.getGid());
			intent1.putExtra("delay", extension.getPlayNow());
			if(context.getPackageManager().resolveActivity(intent1,0) != null){
				context.startActivity(intent1);
			}else{
				// Re-sets the same action and extras, so the identical intent is now resolved as a
				// service rather than as an activity.
				intent1.setAction("com.beltenor.base.video.player");
				intent1.putExtra("videoinfo",extension.getGid());
				intent1.putExtra("delay", extension.getPlayNow());	
				if(context.getPackageManager().resolveService(intent1, PackageManager.GET_INTENT_FILTERS)!= null) {
					context.startService(intent1);
				}else{
					Intent fileintent = new Intent(Intent.ACTION_VIEW); 
					// getGid() is used as a URI here, so the final fallback only works when the id
					// parses as a playable location.
					Uri res = Uri.parse(extension.getGid());
					fileintent.setDataAndType(res, "video/*");
					// NO_HISTORY keeps the generic viewer out of the back stack once the user
					// leaves it.
					fileintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					if(context.getPackageManager().resolveActivity(fileintent,0) != null){
						context.startActivity(fileintent);
					}
				}
			}
		}
	}

	/**
	 * Packet-extension variant: same chain and extras as myCallbackNetFunc, but its final view
	 * intent also gets SINGLE_TOP and NEW_TASK.
	 */
	@Override
	public void myCallbackFunc(ResourceMultiMediaPacketExtension extension)
			throws PlayException {
		Intent intent = new Intent(); 
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.setClassName("com.farcore.videoplayer",
				"com.farcore.videoplayer.playermenu");
		intent.putExtra("videoinfo", extension.getGid());
		intent.putExtra("delay", extension.getPlayNow());
		if(context.getPackageManager().resolveActivity(intent,0) != null){
			context.startActivity(intent);
		}else{
			Intent intent1 = new Intent(); 
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setAction("com.beltenor.base.video.player");
			intent1.putExtra("videoinfo", extension.getGid());
			intent1.putExtra("delay", extension.getPlayNow());
			if(context.getPackageManager().resolveActivity(intent1,0) != null){
				context.startActivity(intent1);
			}else{
				intent1.setAction("com.beltenor.base.video.player");
				intent1.putExtra("videoinfo",extension.getGid());
				intent1.putExtra("delay", extension.getPlayNow());	
				if(context.getPackageManager().resolveService(intent1, PackageManager.GET_INTENT_FILTERS)!= null) {
					context.startService(intent1);
				} else{
					Intent fileintent = new Intent(Intent.ACTION_VIEW); 
					// setFlags starts from a clean flag set, then NEW_TASK and NO_HISTORY are
					// added.
					fileintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					fileintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri res = Uri.parse(extension.getGid());
					fileintent.setDataAndType(res, "video/*");
					fileintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					if(context.getPackageManager().resolveActivity(fileintent,0) != null){
						context.startActivity(fileintent);
					}
				}
			}
		}
	}
}
