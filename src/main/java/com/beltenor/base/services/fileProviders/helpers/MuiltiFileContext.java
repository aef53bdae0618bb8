/*
 * Only public fields and no logic; the code that answers a request fills them in and passes the
 * object along.
 */
package com.beltenor.base.services.fileProviders.helpers;

import java.io.File;

import org.jboss.netty.handler.codec.http.HttpResponse;

/**
 * One file request being answered: the file, the response, and the byte range to send.
 */
public class MuiltiFileContext {

	public File accessfile;

	public HttpResponse response;

	public long startPostion;

	public long endPostion;

	public boolean isRange;
}
