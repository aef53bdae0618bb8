/*
 * Base for TV player strategies: it keeps the Context that subclasses use and derives a file name
 * from a URL.
 */
package com.beltenor.base.services.tv;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class AbstractTvplayer implements ITvPlayer{
    protected final String currentPath="/mnt/NetShareDirs";
    
    protected Context context;
    
    public AbstractTvplayer(Context cxt){
        this.context =cxt;
    }

	
    protected String getFileNameFromUrl(String url) {
        try {
            // Decoding first means a URL ending in my%20song.mp3 yields the name my song.mp3.
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            
            return getFileNameByPath(decodeUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 decoding reports an unsupported encoding, so callers get null.
        return null;
    }

    private static String getFileNameByPath(String path){
        // Text after the last slash is the name, so a/b/c.mp4 gives c.mp4; a path with no slash is
        // returned whole, and one ending in a slash gives an empty string.
        int index = path.lastIndexOf('/');
        if(index != -1){
            return path.substring(index+1);
        }else{
            return path;
        }
    }
    
    
}
