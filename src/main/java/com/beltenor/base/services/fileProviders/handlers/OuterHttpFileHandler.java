/*
 * Serves files for HTTP requests whose URI contains rootDir: nextRouterFilter hands other requests
 * up the Netty pipeline, and getAccessFile turns the URI text after the marker into a path,
 * returning null for anything outside external storage.
 */
package com.beltenor.base.services.fileProviders.handlers;

import android.os.Environment;

import com.beltenor.base.services.fileProviders.IgrsResourceManager;

import java.io.File;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;

public class OuterHttpFileHandler extends BasicAccessHttpHandler {

    public OuterHttpFileHandler(String basePath) {
        super(basePath);
    }

    @Override
    protected File getAccessFile(String uri) {
        // The path is taken from six characters past the start of rootDir in the URI.
        int rootDirIndex = uri.indexOf(rootDir) + 6;
        uri = uri.substring(rootDirIndex);
        File file = new File(uri);
        // Only files on the shared external storage are served.
        if (!IgrsResourceManager.isInsideRoot(Environment.getExternalStorageDirectory(), file)) {
            return null;
        }
        return file;
    }

    @Override
    public boolean nextRouterFilter(String url,
            ChannelHandlerContext ctx,
            MessageEvent e) {
        // URLs without rootDir go upstream and return false; a null URL returns true.
        if ((url != null) && (!url.contains(this.rootDir))) {
            ctx.sendUpstream(e);
            return false;
        }
        return true;
    }
}
