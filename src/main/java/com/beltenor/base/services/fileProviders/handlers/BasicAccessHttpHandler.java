/*
 * Serves files from disk over HTTP on a Netty 3 pipeline. messageReceived accepts only GET and
 * POST and cleans the URI with sanitizeUri. It lets the subclass's nextRouterFilter claim or pass
 * on the request, and maps the path to a File with getAccessFile. It then checks that the file
 * exists and can be read, and computes the byte range with responseFileRequest. Headers go out
 * first, then the body: chunked when an SslHandler is present, a zero-copy FileRegion otherwise.
 * Every failure goes through sendError, which closes the connection; rootDir is shared with
 * subclasses for routing and lookup.
 */
package com.beltenor.base.services.fileProviders.handlers;

import android.util.Log;

import com.beltenor.base.services.fileProviders.helpers.IgrsMimeTypeMap;
import com.beltenor.base.services.fileProviders.helpers.MuiltiFileContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelFutureProgressListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DefaultFileRegion;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.FileRegion;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.ssl.SslHandler;
import org.jboss.netty.handler.stream.ChunkedFile;
import org.jboss.netty.util.CharsetUtil;

public abstract class BasicAccessHttpHandler extends SimpleChannelUpstreamHandler {
	private static final String TAG = BasicAccessHttpHandler.class
			.getSimpleName();
	/**
	 * Read by subclasses in nextRouterFilter and getAccessFile; setRootDir changes it for every
	 * later request on this handler.
	 */
	protected String rootDir;

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public BasicAccessHttpHandler(String rootDir) {
		super();
		this.rootDir = rootDir;
	}


	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
			throws Exception {
		// The cast relies on an HTTP decoder earlier in the pipeline delivering HttpRequest
		// objects.
		HttpRequest request = (HttpRequest) e.getMessage();

		if (request.getMethod() != HttpMethod.GET
				&& request.getMethod() != HttpMethod.POST) {
			sendError(ctx, HttpResponseStatus.METHOD_NOT_ALLOWED);
			return;
		}

		// Null when sanitizeUri rejects the URI; it is still handed to the subclass unchanged.
		final String path = sanitizeUri(request.getUri());

		// False means the subclass has already handled or forwarded the event, so this handler
		// writes nothing.
		if (!nextRouterFilter(path, ctx, e)) {
			return;
		}

		final File accessFile = getAccessFile(path);

		if (accessFile == null) {
			sendError(ctx, HttpResponseStatus.FORBIDDEN);
			return;
		}

		// A hidden file gets the same 404 answer as a missing one.
		if (accessFile.isHidden() || !accessFile.exists()) {
			sendError(ctx, HttpResponseStatus.NOT_FOUND);
			return;
		}

		if (!accessFile.isFile() || !accessFile.canRead()) {
			// 不是文件或没有权限
			sendError(ctx, HttpResponseStatus.FORBIDDEN);
			return;
		}

		RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(accessFile, "r");
		} catch (FileNotFoundException fnfe) {
			sendError(ctx, HttpResponseStatus.NOT_FOUND);
			return;
		}
		HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);

		MuiltiFileContext context = new MuiltiFileContext();
		context.accessfile = accessFile;
		context.response = response;
		// Sets the status (206 or 200) and the inclusive start and end positions on context;
		// contentLength counts both ends, so bytes 0-99 give 100.
		responseFileRequest(request, context);
		final long contentLength = context.endPostion - context.startPostion + 1;
		response.addHeader("Content-Length", "" + contentLength);
		response.addHeader("Content-Range", "bytes " + context.startPostion
				+ "-" + context.endPostion + "/" + accessFile.length());
		String extension = getExtensionByName(accessFile.getName());

		// getExtensionByName returns null for a name with no dot; any exception from the lookup
		// falls back to the entry for "file".
		String contentType = null;
		try {
			contentType = IgrsMimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		} catch (Exception e2) {
			contentType = IgrsMimeTypeMap.getSingleton().getMimeTypeFromExtension("file");
		}

		response.addHeader("Content-Type", contentType);// 文件类型

		// Write the initial line and the header.
		final long costTime = System.currentTimeMillis();
		Channel channel = e.getChannel();
		// The header is queued before the body, so the client receives the status line and headers
		// first.
		channel.write(response);
		ChannelFuture writeFuture;
		if (channel.getPipeline().get(SslHandler.class) != null) {
			// Cannot use zero-copy with HTTPS.
			writeFuture = channel.write(new ChunkedFile(raf,
					context.startPostion, contentLength, 8192));
		} else {
			// No encryption - use zero-copy.
			final FileRegion region = new DefaultFileRegion(
					raf.getChannel(), context.startPostion, contentLength);

			writeFuture = channel.write(region);

			// Registered only on the zero-copy path; logs the elapsed time, releases the region's
			// file channel and closes the channel if the transfer failed.
			writeFuture.addListener(new ChannelFutureProgressListener() {
				public void operationComplete(ChannelFuture future) {
					long time = System.currentTimeMillis() - costTime;
					Log.i(TAG, "file name:" + accessFile.getName()
							+ "cost time:" + time);
					region.releaseExternalResources();
					if (!future.isSuccess()) {
						future.getChannel().close();
					}
				}

				public void operationProgressed(ChannelFuture future,
						long amount, long current, long total) {
				}
			});
		}

		// Decide whether to close the connection or not.
		if (!HttpHeaders.isKeepAlive(request)) {
			// Close the connection when the whole content is written out.
			writeFuture.addListener(ChannelFutureListener.CLOSE);
		}

	}

	/**
	 * Return true to let this class serve the file for path; return false after handling or
	 * forwarding e yourself.
	 */
	public abstract boolean nextRouterFilter(String path,
			ChannelHandlerContext ctx, MessageEvent e);

	/**
	 * An oversized frame gets a 400 with no stack trace; any other cause is printed and answered
	 * with 500 only while the channel is still connected.
	 */
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
			throws Exception {
		final Channel ch = e.getChannel();
		Throwable cause = e.getCause();
		if (cause instanceof TooLongFrameException) {
			sendError(ctx, HttpResponseStatus.BAD_REQUEST);
			return;
		}

		cause.printStackTrace();

		if (ch.isConnected()) {
			sendError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Percent-decodes the URI, with '+' becoming a space as URLDecoder does, and turns '/' into
	 * the platform separator. It returns null when a dot touches a separator or starts or ends the
	 * string: "/a/../b" and "/.x" are rejected, "/a/b.txt" passes. A query string is not stripped.
	 */
	protected String sanitizeUri(String uri) {
		// Decode the path.
		String temp = null;
		try {
			temp = URLDecoder.decode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			try {
				temp = URLDecoder.decode(uri, "ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				// Every Java runtime must support UTF-8, so neither fallback branch is expected to
				// run.
				throw new Error();
			}
		}
		String newUri = temp.replace('/', File.separatorChar);

		if (newUri.contains(File.separator + '.')
				|| newUri.contains('.' + File.separator)
				|| newUri.startsWith(".") || newUri.endsWith(".")) {
			return null;
		}
		return newUri;
	}

	protected abstract File getAccessFile(String uri);

	/**
	 * Always closes the connection after the plain-text error body, whatever keep-alive was
	 * requested.
	 */
	private void sendError(ChannelHandlerContext ctx, HttpResponseStatus status) {
		HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, status);
		response.setHeader("Content-Type", "text/plain; charset=UTF-8");
		response.setContent(ChannelBuffers.copiedBuffer(" Failure: "
				+ status.toString() + "\r\n", CharsetUtil.UTF_8));
		// Close the connection as soon as the error message is sent.
		Channel channel = ctx.getChannel();
		channel.write(response).addListener(ChannelFutureListener.CLOSE);
	}

	/**
	 * Parses a single "bytes=start-end" Range header; a missing or unparseable number keeps its
	 * default. Only a header with a start before the dash is read, so "bytes=-500" keeps 0..last
	 * while the status is still 206. "bytes=0-1,5-6" fails to parse its end and keeps the last
	 * byte.
	 */
	private void responseFileRequest(HttpRequest request,
			MuiltiFileContext context) {
		long length = context.accessfile.length();
		long end = length - 1;
		long start = 0;
		long requestEnd = end;
		String range = request.getHeader("Range");
		if (range != null) {
			context.isRange = true;
			context.response.setStatus(HttpResponseStatus.PARTIAL_CONTENT);
			if (range.startsWith("bytes=")) {
				range = range.substring("bytes=".length());
				int pos = range.indexOf('-');
				if (pos > 0) {
					String startStr = range.substring(0, pos);
					try {
						start = Long.parseLong(startStr);
					} catch (NumberFormatException e) {
						// keep the default start
					}
					String endstr = range.substring(pos + 1);
					if (endstr.length() > 0) {
						try {
							requestEnd = Long.parseLong(endstr);
						} catch (NumberFormatException e) {
							// keep the default end
						}
					}

				}
			}
		} else {
			context.response.setStatus(HttpResponseStatus.OK);
		}
		if (start < end) {
			if (requestEnd < start) {
				context.startPostion = start;
				context.endPostion = length;
			} else {
				// For a 1000-byte file (end 999): "bytes=100-199" gives 100..199, "bytes=100-"
				// keeps 999, and "bytes=100-5000" is clamped to 999.
				if (requestEnd > end) {
					context.startPostion = start;
					context.endPostion = end;
				} else {
					context.startPostion = start;
					context.endPostion = requestEnd;
				}
			}
		} else {
			context.startPostion = start;
			context.endPostion = end;
		}
	}

	/**
	 * Returns the lowercased text after the last dot: "a.tar.GZ" gives "gz" and "name." gives "";
	 * a null name or one with no dot gives null.
	 */
	public static String getExtensionByName(String name) {
		String extension = null;
		if (name != null) {
			int pos = name.lastIndexOf(".");
			if (pos != -1) {
				extension = name.substring(pos + 1).toLowerCase();
			}
		}
		return extension;
	}

}
