/*
 * A concrete file handler: nextRouterFilter sends paths that do not contain rootDir on to the next
 * upstream handler and claims the rest, and getAccessFile turns a claimed path into a File by
 * cutting it at rootDir's position.
 */
package com.beltenor.base.services.fileProviders.handlers;

import java.io.File;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;

public class OuterHttpFileHandler extends BasicAccessHttpHandler {

    public OuterHttpFileHandler(String basePath) {
        super(basePath);
    }

    @Override
    protected File getAccessFile(String uri) {
        // Keeps the text from six characters past where rootDir starts; the result is used as the
        // file path as it stands.
        int rootDirIndex = uri.indexOf(rootDir) + 6;
        uri = uri.substring(rootDirIndex);
        return new File(uri);
    }

    @Override
    public boolean nextRouterFilter(String url,
            ChannelHandlerContext ctx,
            MessageEvent e) {
        // A null url falls through to true, so the base class goes on with it.
        if ((url != null) && (!url.contains(this.rootDir))) {
            ctx.sendUpstream(e);
            return false;
        }
        return true;
    }
}
