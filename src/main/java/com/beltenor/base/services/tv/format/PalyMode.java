/*
 * Subclasses get the Context at construction and implement both entry points: one for a command
 * extension with its sender and packet id, one for a whole command IQ.
 */
package com.beltenor.base.services.tv.format;

import android.content.Context;

import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.TvCommandIQ;

/**
 * How a TV command that arrived, from the LAN (as an extension) or from the server (as an IQ), is
 * carried out on this device.
 */
public abstract class PalyMode {

	protected Context context;

	public PalyMode(Context cxt) {
		this.context = cxt;
	}

	public abstract void displayCommand(String from, String packetID, TvCommandPacketExtension ext);

	public abstract void displayIQCommand(TvCommandIQ iq);
}
