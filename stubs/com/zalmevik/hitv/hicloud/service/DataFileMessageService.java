// Stands in for the remote push message service: the pull configuration and the messages come from stubs/push-messages.json.
package com.zalmevik.hitv.hicloud.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Message service answering from a data file: push-messages.json on the class path, else
 * stubs/push-messages.json under the working directory, or the file named by the system property
 * {@link #DATA_PROPERTY}.
 * <ul>
 * <li>The configuration gives the file's "configPullCycle", "msgPullCycle" and "licenses".</li>
 * <li>A message request gets the file's messages whose "packageName" is one of the "licenses"
 * asked for (comma separated) and whose "id" is above "maxId", by id; each message's
 * "startupUrl" object is handed on as its JSON text. Without "licenses" or a numeric "maxId"
 * it answers resultCode "1" with {@link #ERR_PARAM}.</li>
 * <li>A data file that can't be read is answered like an unreachable server: empty text.</li>
 * </ul>
 */
public class DataFileMessageService extends MessageService {

	/** System property naming another data file. */
	public static final String DATA_PROPERTY = "edu.push.data";

	/** A required parameter is missing or malformed (this stand-in's own code). */
	public static final String ERR_PARAM = "999001";

	public DataFileMessageService(HiSDKInfo sdkInfo) {
		super(sdkInfo);
	}

	@Override
	public String getPhoneMsgConfig() {
		JsonObject data = load();
		if (data == null) {
			return "";
		}
		JsonObject response = ok();
		response.add("configPullCycle", data.get("configPullCycle"));
		response.add("msgPullCycle", data.get("msgPullCycle"));
		JsonArray licenses = new JsonArray();
		for (JsonElement license : data.getAsJsonArray("licenses")) {
			JsonObject entry = new JsonObject();
			entry.add("license", license);
			licenses.add(entry);
		}
		response.add("licenses", licenses);
		return wrap(response);
	}

	@Override
	public String getPhoneMsg(HashMap<String, String> params) {
		String licenses = params == null ? null : params.get("licenses");
		long maxId;
		try {
			maxId = Long.parseLong(params.get("maxId"));
		} catch (RuntimeException e) {
			licenses = null;
			maxId = 0;
		}
		if (licenses == null || licenses.length() == 0) {
			JsonObject response = new JsonObject();
			response.addProperty("resultCode", "1");
			response.addProperty("errorCode", ERR_PARAM);
			response.addProperty("errordesc", "licenses and maxId required");
			return wrap(response);
		}
		JsonObject data = load();
		if (data == null) {
			return "";
		}
		List<String> asked = Arrays.asList(licenses.split(","));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("msgs")) {
			JsonObject msg = e.getAsJsonObject().deepCopy();
			if (msg.get("id").getAsLong() > maxId && asked.contains(msg.get("packageName").getAsString())) {
				msg.addProperty("startupUrl", msg.get("startupUrl").toString());
				found.add(msg);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
			}
		});
		JsonArray msgs = new JsonArray();
		for (JsonObject msg : found) {
			msgs.add(msg);
		}
		JsonObject response = ok();
		response.add("msgs", msgs);
		return wrap(response);
	}

	private static JsonObject ok() {
		JsonObject response = new JsonObject();
		response.addProperty("resultCode", "0");
		return response;
	}

	private static String wrap(JsonObject response) {
		JsonObject root = new JsonObject();
		root.add("response", response);
		return root.toString();
	}

	private static JsonObject load() {
		try {
			InputStream in;
			String path = System.getProperty(DATA_PROPERTY);
			if (path != null) {
				in = new FileInputStream(path);
			} else {
				in = DataFileMessageService.class.getResourceAsStream("/push-messages.json");
				if (in == null) {
					in = new FileInputStream(new File("stubs", "push-messages.json"));
				}
			}
			try {
				return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
