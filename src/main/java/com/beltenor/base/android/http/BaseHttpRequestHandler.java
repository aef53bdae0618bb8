/*
 * Serves files over HTTP for the HttpCore request pipeline. handle checks the method and drains
 * any request body, then asks the subclass to map the URI to a File through getAccessFile. When
 * there is no usable file it answers with a short fixed page. A readable regular file goes to
 * responseFileRequest, which reads one "bytes=start-end" Range header, clamps it to the file and
 * passes the bounds to responseRangeStream, which sets the range headers and streams that slice.
 */
package com.beltenor.base.android.http;

import com.beltenor.base.services.fileProviders.helpers.IgrsMimeTypeMap;
import com.beltenor.base.util.IgrsTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;

public abstract class BaseHttpRequestHandler implements HttpRequestHandler {
	private static boolean DEBUG = IgrsTag.isDebug;
	public static String CONTENT_RANGE = "Content-Range";

	/**
	 * Root the subclass resolves targets against. It is set from configBaseRoot here, and
	 * HttpFileHandler can later replace it with setShareRoot.
	 */
	protected String docRoot;

	/**
	 * configBaseRoot runs before the subclass constructor body, so an override must not rely on
	 * subclass fields; the overrides shown just return their argument.
	 */
	BaseHttpRequestHandler(String basR) {
		docRoot = configBaseRoot(basR);
	}

	public void handle(final HttpRequest request, final HttpResponse response,
			final HttpContext context) throws HttpException, IOException {

		this.getAllHeaders(request);
		// Method names are compared in upper case, so "get" passes; anything but GET, HEAD or POST
		// is rejected before the URI is looked at.
		String method = request.getRequestLine().getMethod()
				.toUpperCase(Locale.CHINA);
		if (!method.equals("GET") && !method.equals("HEAD")
				&& !method.equals("POST")) {
			throw new MethodNotSupportedException(method
					+ " method not supported");
		}
		String target = request.getRequestLine().getUri();

		// The body is read in full and dropped, and only its length is logged, so a POST is
		// answered exactly like a GET.
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request)
					.getEntity();
			byte[] entityContent = EntityUtils.toByteArray(entity);
			if (DEBUG)
				System.out.println("Incoming entity content (bytes): "
						+ entityContent.length);
		}

		// The branches below are tested in order: null, missing, unreadable, directory, then a
		// regular file. A null file and a directory both get status 200 with a short text body,
		// not an error status.
		final File file = this.getAccessFile(target);

		if (file == null) {
			response.setStatusCode(HttpStatus.SC_OK);
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream)
						throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(
							outstream, "UTF-8");
					writer.write("file is null");
				}
			});
			body.setContentType("text/html; charset=UTF-8");
			response.setEntity(body);
			return;
		} else if (file != null && !file.exists()) {
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream)
						throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(
							outstream, "UTF-8");
					writer.write("<html><body><h1>");
					writer.write("File ");
					writer.write(file.getPath());
					writer.write(" not found");
					writer.write("</h1></body></html>");
					writer.flush();
				}

			});
			body.setContentType("text/html; charset=UTF-8");
			response.setEntity(body);
			if (DEBUG)
				System.out.println("File " + file.getPath() + " not found");
			return;
		} else if (file != null && !file.canRead()) {
			response.setStatusCode(HttpStatus.SC_FORBIDDEN);
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream)
						throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(
							outstream, "UTF-8");
					writer.write("<html><body><h1>");
					writer.write("Access denied");
					writer.write("</h1></body></html>");
					writer.flush();
				}

			});
			body.setContentType("text/html; charset=UTF-8");
			response.setEntity(body);
			if (DEBUG)
				System.out.println("Cannot read file " + file.getPath());
			return;
		} else if (file != null && file.isDirectory()) {
			response.setStatusCode(HttpStatus.SC_OK);
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream)
						throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(
							outstream, "UTF-8");
					writer.write("file is dirtory not file");

				}
			});
			body.setContentType("text/html; charset=UTF-8");
			response.setEntity(body);
			return;
		} else {
			responseFileRequest(request, response, file);
			if (DEBUG)
				System.out.println("Serving file " + file.getPath());
		}

	}

	/**
	 * Defaults cover the whole file: start 0, end length-1. A Range header sets the status to 206
	 * before any parsing, so a header that fails to parse still yields 206 with the default
	 * window.
	 */
	private void responseFileRequest(final HttpRequest request,
			final HttpResponse response, File file) {
		long end = 0;
		long start = 0;
		end = file.length() - 1;

		// Only the last Range header counts, and only one pair is read: in "0-9,20-29" the end
		// text "9,20-29" fails to parse, so end keeps its default.
		Header headerRange = request.getLastHeader("Range");
		if (DEBUG)
			System.out.println("headreRange = " + headerRange);
		if (headerRange != null) {
			response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
			String range = headerRange.getValue();
			if (range.startsWith("bytes=")) {
				range = range.substring("bytes=".length());
				int dashOffset = range.indexOf('-');
				// dashOffset > 0 requires a start number, so a suffix form like "-500" leaves both
				// defaults in place.
				if (dashOffset > 0) {
					String txtStart = range.substring(0, dashOffset);
					try {
						start = Long.parseLong(txtStart);
					} catch (NumberFormatException ex) {
						// Ignore
					}
					String txtEnd = range.substring(dashOffset + 1);
					if (txtEnd.length() > 0) {
						try {
							end = Long.parseLong(txtEnd);
						} catch (NumberFormatException ex) {
							// Ignore
						}
					}
				}
			}
		} else {
			response.setStatusCode(HttpStatus.SC_OK);
		}

		if (DEBUG)
			System.out.println("start==========" + start + " end============"
					+ end);
		// For a 1000-byte file, "bytes=100-" gives 100..999, "bytes=100-5000" clamps end to 999
		// and "bytes=0-99" gives 0..99. A start at or after the last index (999 here) goes to the
		// whole-file branch, and the status already set is kept.
		if (start < file.length() - 1) {
			if (end < start) {
				this.responseRangeStream(response, file, start, file.length());
			} else if (end > file.length() - 1) {
				this.responseRangeStream(response, file, start,
						file.length() - 1);
			} else {
				this.responseRangeStream(response, file, start, end);
			}

		} else {
			this.responseAllFileStream(response, file);

		}
	}

	/**
	 * Content-Length is end - start + 1 because both ends are inclusive. For example, start 100
	 * and end 999 on a 1000-byte file give 900 and "bytes 100-999/1000".
	 */
	private void responseRangeStream(final HttpResponse response,
			final File file, final long start, final long end) {
		FileInputStream inputStream;
		final long fileSize = file.length();
		InputStreamEntity inputStream_entity = null;
		try {
			long size = end - start + 1;
			response.addHeader("Accept-Ranges", "bytes");
			response.addHeader("Content-Length", "" + size);
			response.addHeader(CONTENT_RANGE, "bytes " + start + "-" + end
					+ "/" + fileSize);

			String fileExtension = getExtensionByName(file.getName());
			String mimeType = null;
			// getExtensionByName returns null for names without a dot; if the lookup throws, the
			// entry for "file" is used instead.
			try {
				mimeType = IgrsMimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(fileExtension);
			} catch (Exception e) {
				mimeType = IgrsMimeTypeMap.getSingleton()
						.getMimeTypeFromExtension("file");
			}
			response.addHeader("Content-Type", mimeType);

			// The headers are already set when this returns, so they go out with no entity. An
			// empty file arrives here with start 0 and end -1, which gives Content-Length 0.
			if (start >= fileSize)
				return;
			inputStream = new FileInputStream(file);
			inputStream.skip(start);
			// The entity length is size, so at most size bytes are sent from the skip point.
			inputStream_entity = new InputStreamEntity(inputStream, size);
			response.setEntity(inputStream_entity);
		} catch (FileNotFoundException e) {
			this.readFileFailed(response, file);
			e.printStackTrace();
		} catch (IOException e) {
			this.readFileFailed(response, file);
			e.printStackTrace();
		}

	}

	private void responseAllFileStream(final HttpResponse response, File file) {
		responseRangeStream(response, file, 0, file.length() - 1);
	}

	private void readFileFailed(HttpResponse response, File file) {
		response.setStatusCode(HttpStatus.SC_FORBIDDEN);
		EntityTemplate body = new EntityTemplate(new ContentProducer() {
			public void writeTo(final OutputStream outstream) throws IOException {
				OutputStreamWriter writer = new OutputStreamWriter(
						outstream, "UTF-8");
				writer.write("<html><body><h1>");
				writer.write("Access failed");
				writer.write("</h1></body></html>");
				writer.flush();
			}

		});
		body.setContentType("text/html; charset=UTF-8");
		response.setEntity(body);
		if(DEBUG)System.out.println("Cannot read file " + file.getPath());
		return;
	}
	/**
	 * Returns the lower-cased text after the last dot: "Clip.MP4" gives "mp4", "name." gives "",
	 * and a name with no dot, or null, gives null.
	 */
	public static String getExtensionByName(String filename) {
		if (filename == null)
			return null;
		int index = filename.lastIndexOf(".");
		if (index != -1) {
			index++;
			return filename.substring(index).toLowerCase();
		}
		return null;
	}

	private void getAllHeaders(HttpRequest request) {
		Header[] headers = request.getAllHeaders();
		if (DEBUG)
			System.out.println("header-length=" + headers.length);
		for (Header head : headers) {
			if (DEBUG)
				System.out.println("header-name=" + head.getName() + " value="
						+ head.getValue());
		}
	}

	protected abstract String configBaseRoot(String basR);

	protected abstract File getAccessFile(String target);

}
