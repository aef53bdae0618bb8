/*
 * Netty calls getPipeline once for each accepted connection, so every channel gets fresh handler
 * instances built from the shared directory set at that moment.
 */
package com.beltenor.base.services.fileProviders.helpers;

import com.beltenor.base.services.fileProviders.handlers.BasicAccessHttpHandler;
import com.beltenor.base.services.fileProviders.handlers.OuterHttpFileHandler;
import com.beltenor.base.util.IgrsTag;

import java.io.File;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.stream.ChunkedWriteHandler;

/**
 * The netty file server's pipeline: HTTP codec, then the /outer/ handler for absolute paths, then
 * the handler for paths under the shared directory.
 */
public class StaticFileServerPipelineFactory implements ChannelPipelineFactory {

	/**
	 * volatile so a directory set on one thread is seen by the netty thread that builds the next
	 * pipeline; channels already open keep the old directory.
	 */
	private volatile String basicDir;

	public void setBascicDir(String basicDir) {
		this.basicDir = basicDir;
	}

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new HttpRequestDecoder());
		// Joins chunked requests into one message with at most 65536 bytes of content before the
		// handlers see it.
		pipeline.addLast("aggregator", new HttpChunkAggregator(65536));
		pipeline.addLast("encoder", new HttpResponseEncoder());
		pipeline.addLast("chunkedWriter", new ChunkedWriteHandler());
		// Added before "share", so incoming requests reach it first.
		pipeline.addLast("outer", new OuterHttpFileHandler(IgrsTag.ACCESS_ADDRESS));
		pipeline.addLast("share", new BasicAccessHttpHandler(basicDir) {
			@Override
			public boolean nextRouterFilter(String path, ChannelHandlerContext ctx, MessageEvent e) {
				return true;
			}

			@Override
			protected File getAccessFile(String uri) {
				// The request uri is resolved against the handler's rootDir.
				return new File(rootDir, uri);
			}
		});
		return pipeline;
	}
}
