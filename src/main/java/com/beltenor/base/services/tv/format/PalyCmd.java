/*
 * Turns a TV command, arriving either as a packet extension or as an IQ, into a service-starting
 * Intent. Both methods fill the same extra keys and differ only in where from and packetId come
 * from. The optional log line is written before the Intent is built.
 */
package com.beltenor.base.services.tv.format;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.TvCommandIQ;
import com.beltenor.base.util.IgrsTag;

/**
 * Forwards each TV command to a service as an Intent with action com.beltenor.base.command, copying
 * the command fields into extras.
 */
public class PalyCmd extends PalyMode{
	
	/**
	 * Read once when the class loads, so later changes to IgrsTag.isDebug have no effect here.
	 */
	private static boolean DEBUG = IgrsTag.isDebug;

	public PalyCmd(Context cxt) {
		super(cxt);
	}


	@Override
	public void displayCommand(String from, String packetID, TvCommandPacketExtension ext) {

		final String TAG = "igrs_keyboard";
		
		if(DEBUG){
			Log.i(TAG,from + ":" +"cmdClass "+ext.getCmdClass()+" cmdType:" + ext.getCmdType()+ " cmdCtrl:" + ext.getCmdCtrl()+ "cmd values:" + ext.getCmdValue());
		}
		
		Intent intent = new Intent();
		
		// These values are Intent.FLAG_ACTIVITY_SINGLE_TOP and FLAG_ACTIVITY_NEW_TASK; setFlags
		// replaces any earlier flags, and addFlags then adds the second.
		intent.setFlags(536870912);
		intent.addFlags(268435456);
		
		intent.setAction("com.beltenor.base.command");
		intent.putExtra("from", from);
		intent.putExtra("packetId", packetID);
		
		intent.putExtra("cmdClass", ext.getCmdClass());
		intent.putExtra("cmdType", ext.getCmdType());
		intent.putExtra("cmdParam", ext.getCmdParam());
		intent.putExtra("cmdCtrl", ext.getCmdCtrl());
		intent.putExtra("cmdValue", ext.getCmdValue());

		// Only the action identifies the target here, so the service must be registered for
		// com.beltenor.base.command to receive the extras.
		context.startService(intent);
		
	}


	@Override
	public void displayIQCommand(TvCommandIQ iq) {
		
		final String TAG = "igrs_keyboard";
		
		if(DEBUG){
			Log.i(TAG,iq.getFrom() + ":" +"cmdClass "+iq.getCmdClass()+" cmdType:" + iq.getCmdType()+ " cmdCtrl:" + iq.getCmdCtrl()+ "cmd values:" + iq.getCmdValue());
		}
		
		Intent intent = new Intent();
		
		intent.setFlags(536870912);
		intent.addFlags(268435456);
		
		intent.setAction("com.beltenor.base.command");
		// The sender and packet id are taken from the IQ itself, so the receiving service sees the
		// same keys whichever path delivered the command.
		intent.putExtra("from", iq.getFrom());
		intent.putExtra("packetId", iq.getPacketID());
		
		intent.putExtra("cmdClass", iq.getCmdClass());
		intent.putExtra("cmdType", iq.getCmdType());
		intent.putExtra("cmdParam", iq.getCmdParam());
		intent.putExtra("cmdCtrl", iq.getCmdCtrl());
		intent.putExtra("cmdValue", iq.getCmdValue());

		context.startService(intent);
	}

}
