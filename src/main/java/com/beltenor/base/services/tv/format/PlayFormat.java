/*
 * A PalyMode whose command handlers do nothing, so any command passed to it is dropped.
 */
package com.beltenor.base.services.tv.format;

import android.content.Context;

import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.TvCommandIQ;

public class PlayFormat extends PalyMode {


	public PlayFormat(Context cxt) {
		super(cxt);
	}


	@Override
	public void displayCommand(String from, String packetID, TvCommandPacketExtension ext) {
	}


	@Override
	public void displayIQCommand(TvCommandIQ iq) {
	}

}
