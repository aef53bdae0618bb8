/*
 * Contract for TV players, with one callback for network media IQs and one for LAN media
 * extensions, either of which may throw PlayException.
 */
package com.beltenor.base.services.tv;

import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;

public interface ITvPlayer {
   public enum PlayerTyple{
        /**
         * Each constant carries its numeric code, which getValue reads back.
         */
        MUSICPLAYER(0),
        VEIDOPLAYER(1),
        IMAGE_PLAYER(2);
        
        private int value;
        
        private PlayerTyple(int i){
            this.value = i;
        }
        
        public int  getValue(){
            return value;
        }
        
        /**
         * This is an instance method, so it needs an existing constant to call on; any code other
         * than 1 or 2 maps to MUSICPLAYER, so getPalyer(7) returns MUSICPLAYER.
         */
        public PlayerTyple getPalyer(int i){
            switch (i) {
            case 0:
                return MUSICPLAYER;
            case 1:
                return VEIDOPLAYER;
            case 2:
                return IMAGE_PLAYER;
            default:
                return MUSICPLAYER;
            }
        }
    }
   
     
   public void myCallbackNetFunc(ResourceMutltiMediaIQ mediaIQ)throws PlayException;
   
   public void myCallbackFunc(ResourceMultiMediaPacketExtension media) throws PlayException;
   

}
