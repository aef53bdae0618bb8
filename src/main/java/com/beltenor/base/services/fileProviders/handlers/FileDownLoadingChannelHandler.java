/*
 * A Netty downstream handler whose handleDownstream has an empty body, so it does no work on the
 * events it is given.
 */
package com.beltenor.base.services.fileProviders.handlers;

import org.jboss.netty.channel.ChannelDownstreamHandler;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;

public class FileDownLoadingChannelHandler implements ChannelDownstreamHandler {

	public void handleDownstream(ChannelHandlerContext ctx, ChannelEvent e)
			throws Exception {
	}
}
