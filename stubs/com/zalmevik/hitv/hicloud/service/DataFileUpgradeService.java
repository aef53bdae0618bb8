// Stands in for the remote app upgrade service and its download server: offers come from stubs/upgrade-data.json, packages are served on loopback.
package com.zalmevik.hitv.hicloud.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrade service answering from a data file: upgrade-data.json on the class path, else
 * stubs/upgrade-data.json under the working directory, or the file named by the system property
 * {@link #DATA_PROPERTY}. Each entry of "apps" is one package's latest version; its "package"
 * text (UTF-8) is the file offered for download.
 * <ul>
 * <li>A check for a package whose entry has a higher "versionCode" than the one asked about
 * replies 0 with the entry's update flag, version, description and rule id, a download address on
 * this stand-in's own HTTP server on 127.0.0.1, and the exact size and MD5 of the file served
 * there. For the same or a higher version, or a package not in the data, it replies 0 with update
 * flag 0 and the asked version.</li>
 * <li>The server (started with the first offer) answers GET {@link #PATH}PACKAGE_VERSION.apk with
 * the file, a "Range: bytes=FROM-TO" request with 206 and that part, an unknown path with 404.</li>
 * <li>A check with an empty package name or a version code that is not a number replies 1 with
 * {@link #ERR_PARAM}; an event report needs "eventCode" and "packageName" the same way.</li>
 * </ul>
 */
public class DataFileUpgradeService extends UpgradeService {

	/** System property naming another data file. */
	public static final String DATA_PROPERTY = "edu.upgrade.data";

	/** Path of the packages on the download server. */
	public static final String PATH = "/upgrade/";

	/** A required parameter is missing or malformed (this stand-in's own code). */
	public static final String ERR_PARAM = "999001";

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private static HttpServer sServer;

	public DataFileUpgradeService(HiSDKInfo sdkInfo) {
		super(sdkInfo);
	}

	@Override
	public AppUpgradeReply checkAppUpgrade(String packageName, String versionCode,
			String countryCode, String zipCode) {
		AppUpgradeReply reply = new AppUpgradeReply();
		int version;
		try {
			version = Integer.parseInt(versionCode.trim());
		} catch (RuntimeException e) {
			return fail(reply, "bad versionCode");
		}
		if (packageName == null || packageName.length() == 0) {
			return fail(reply, "no packageName");
		}
		reply.setVersionCode(version);
		JsonObject app = find(packageName);
		if (app == null || app.get("versionCode").getAsInt() <= version) {
			return reply;
		}
		byte[] file = app.get("package").getAsString().getBytes(StandardCharsets.UTF_8);
		reply.setUpdateFlag(app.get("updateFlag").getAsInt());
		reply.setVersionCode(app.get("versionCode").getAsInt());
		reply.setVersionName(app.get("versionName").getAsString());
		reply.setDesc(app.get("desc").getAsString());
		reply.setRuleId(app.get("ruleId").getAsString());
		reply.setFileSize(file.length);
		reply.setCheckSum(md5(file));
		reply.setDownloadUrl("http://127.0.0.1:" + serverPort() + PATH + packageName + "_"
				+ reply.getVersionCode() + ".apk");
		return reply;
	}

	@Override
	public ReplyInfo reportSilentAppUpgradeEvent(HashMap<String, String> argv) {
		ReplyInfo reply = new ReplyInfo();
		String eventCode = argv == null ? null : argv.get("eventCode");
		String packageName = argv == null ? null : argv.get("packageName");
		if (eventCode == null || eventCode.length() == 0 || packageName == null
				|| packageName.length() == 0) {
			return fail(reply, "no eventCode or packageName");
		}
		return reply;
	}

	/** Starts the download server once; its port. */
	private static synchronized int serverPort() {
		if (sServer == null) {
			try {
				sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			sServer.createContext(PATH, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			sServer.start();
		}
		return sServer.getAddress().getPort();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(PATH.length());
			byte[] file = null;
			int cut = name.lastIndexOf('_');
			if (name.endsWith(".apk") && cut > 0) {
				JsonObject app = find(name.substring(0, cut));
				if (app != null && name.substring(cut + 1).equals(app.get("versionCode").getAsInt() + ".apk")) {
					file = app.get("package").getAsString().getBytes(StandardCharsets.UTF_8);
				}
			}
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			int from = 0;
			int to = file.length - 1;
			int status = 200;
			String range = exchange.getRequestHeaders().getFirst("Range");
			Matcher m = range == null ? null : RANGE.matcher(range.trim());
			if (m != null && m.matches()) {
				from = Integer.parseInt(m.group(1));
				if (m.group(2).length() > 0) {
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
				if (from > to) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
					exchange.sendResponseHeaders(416, -1);
					return;
				}
				status = 206;
				exchange.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + to + "/" + file.length);
			}
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(status, to - from + 1);
			OutputStream out = exchange.getResponseBody();
			out.write(file, from, to - from + 1);
			out.close();
		} finally {
			exchange.close();
		}
	}

	private static JsonObject find(String packageName) {
		JsonObject data = load();
		if (data == null) {
			return null;
		}
		for (JsonElement e : data.getAsJsonArray("apps")) {
			if (packageName.equals(e.getAsJsonObject().get("packageName").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject load() {
		try {
			InputStream in;
			String path = System.getProperty(DATA_PROPERTY);
			if (path != null) {
				in = new FileInputStream(path);
			} else {
				in = DataFileUpgradeService.class.getResourceAsStream("/upgrade-data.json");
				if (in == null) {
					in = new FileInputStream(new File("stubs", "upgrade-data.json"));
				}
			}
			try {
				return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends ReplyInfo> T fail(T reply, String name) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(ERR_PARAM);
		error.setErrorName(name);
		reply.setReply(1);
		reply.setError(error);
		return reply;
	}
}
