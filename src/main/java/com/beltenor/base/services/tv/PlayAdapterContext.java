/*
 * Keeps the player chosen by choicePlayStrategy and forwards network or LAN media to it.
 */
package com.beltenor.base.services.tv;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;

public class PlayAdapterContext {
	
	/**
	 * Null until choicePlayStrategy runs, and both play methods dereference it, so that call must
	 * come first.
	 */
	private AbstractTvplayer abstractTvplayer;
	
	public void choicePlayStrategy(AbstractTvplayer player){
		this.abstractTvplayer =player;
	}
	
	public void palyNetMedia(ResourceMutltiMediaIQ mediaIQ){
	    try {
            abstractTvplayer.myCallbackNetFunc(mediaIQ);
        } catch (PlayException e) {
            e.printStackTrace();
        }
	    
	}
	
	public void palyLanMedia(ResourceMultiMediaPacketExtension media){
	    try {
            abstractTvplayer.myCallbackFunc(media);
        } catch (PlayException e) {
            e.printStackTrace();
        }

	}

}
