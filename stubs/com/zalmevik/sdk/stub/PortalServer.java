// Stands in for the VoD portal server: answers every call of VoDHttpClient from stubs/portal-data.json, signed the way HiCloudKey checks.
package com.zalmevik.sdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small portal on 127.0.0.1. The init data lives at INIT_PATH (INIT_PATH + "_ID" for channel
 * ID); its apiMapping points every API code at this server. Every JSON reply is sent as
 * {"data":"PAYLOAD","sign":"SIGN"}, SIGN being the Base64 SHA256withECDSA signature of PAYLOAD
 * under the portal's private key, whose public half the app checks it with. The data file is the system property edu.portal.data, else
 * portal-data.json on the class path, else stubs/portal-data.json under the working directory.
 * Selected channel, collections, votes and orders are kept in memory until stop.
 */
public class PortalServer {

	/** Path of the init data, the first thing the app asks for. */
	public static final String INIT_PATH = "/frontpage/api/master_views3_0";

	private static final String SIGN_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgvuwUOALu7tZ/7XaLdNsVde7FB5ULrGoUXFDIJ+gLN/ehRANCAARJp3f6e8aSXfC05xV9GjkgbxLaIUpQSVguYlZ4DqCkWlFzRzNLQJa6ZRskD6wm3diRa49ejraf+3SLWRrWUUm/";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** A 1x1 grey PNG, served for every /img/ path. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

	/** API code to path, as the app looks them up through GetInItDataUtil.getHttp. */
	private static final String[][] API = {
			{"1001", "/vod/category"}, {"1002", "/vod/details"}, {"1008", "/vod/vip"},
			{"1009", "/vod/price"}, {"1010", "/vod/help"}, {"1011", "/vod/account/check"},
			{"1012", "/vod/log"}, {"1013", "/vod/zxing/video"}, {"1014", "/vod/zxing/related"},
			{"2005", "/vod/topic"}, {"2009", "/vod/search"}, {"3010", "/vod/vote"},
			{"3011", "/vod/play_notify"}, {"5001", "/pay/notify"}, {"5012", "/pay/trades"},
			{"5013", "/pay/paid"}, {"5014", "/pay/order"}, {"5015", "/pay/order/check"},
			{"9000", "/role/figures"}, {"9001", "/role/last_channel"}, {"9002", "/role/select_figure"},
			{"9003", "/role/select_channel"}, {"9004", "/role/category"}, {"9005", "/role/category_brand"},
			{"9006", "/role/collect"}, {"9007", "/role/uncollect"}, {"9008", "/role/collected"}};

	private HttpServer mServer;
	private String mAddress;
	private JsonObject mData;
	private final List<String> mLog = Collections.synchronizedList(new ArrayList<String>());

	private final Map<Integer, JsonObject> mCourses = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> mCategories = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> mGroups = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> mVips = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> mChannels = new LinkedHashMap<Integer, JsonObject>();

	private int mLastChannel;
	private final Set<Integer> mCollected = new LinkedHashSet<Integer>();
	private final Map<String, Integer> mVotes = new HashMap<String, Integer>();
	/** Orders in the order they were posted; "paid" turns true on the pay notify. */
	private final List<JsonObject> mOrders = new ArrayList<JsonObject>();
	/** The play reports (/vod/play_notify) in the order they came, each its query parameters. */
	private final List<Map<String, String>> mPlayNotifies = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/**
	 * Loads the data file and starts serving on 127.0.0.1:port; port 0 takes any free port.
	 */
	public void start(int port) throws IOException {
		load();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		mServer.start();
		mAddress = "127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** "127.0.0.1:PORT" once started. */
	public String getAddress() {
		return mAddress;
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** The requests served so far, oldest first, as "METHOD /path". */
	public List<String> getLog() {
		synchronized (mLog) {
			return new ArrayList<String>(mLog);
		}
	}

	/** The play reports received so far, oldest first. */
	public List<Map<String, String>> getPlayNotifies() {
		synchronized (mPlayNotifies) {
			return new ArrayList<Map<String, String>>(mPlayNotifies);
		}
	}

	private void load() throws IOException {
		InputStream in;
		String path = System.getProperty("edu.portal.data");
		if (path != null) {
			in = new FileInputStream(path);
		} else {
			in = PortalServer.class.getResourceAsStream("/portal-data.json");
			if (in == null)
				in = new FileInputStream(new File("stubs", "portal-data.json"));
		}
		try {
			mData = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
		} finally {
			in.close();
		}
		index(mCourses, "courses");
		index(mCategories, "categories");
		index(mVips, "vips");
		for (JsonElement c : mData.getAsJsonArray("channels")) {
			mChannels.put(c.getAsJsonObject().get("channel_id").getAsInt(), c.getAsJsonObject());
		}
		for (JsonObject category : mCategories.values()) {
			for (JsonElement g : category.getAsJsonArray("groups")) {
				JsonObject group = g.getAsJsonObject();
				group.addProperty("category_id", category.get("id").getAsInt());
				mGroups.put(group.get("brand_id").getAsInt(), group);
			}
		}
		mLastChannel = mData.get("last_channel_id").getAsInt();
		for (JsonElement id : mData.getAsJsonArray("collected_channel_ids")) {
			mCollected.add(id.getAsInt());
		}
	}

	private void index(Map<Integer, JsonObject> map, String key) {
		for (JsonElement e : mData.getAsJsonArray(key)) {
			map.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		mLog.add(method + " " + path);
		Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(method)) {
			q.putAll(params(new String(readAll(exchange.getRequestBody()), UTF8)));
		}
		try {
			if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", PNG);
				return;
			}
			if (path.startsWith("/media/")) {
				media(exchange, path, q);
				return;
			}
			JsonElement payload = answer(path, q);
			if (payload == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(UTF8));
				return;
			}
			JsonObject reply = new JsonObject();
			String data = payload.toString();
			reply.addProperty("data", data);
			reply.addProperty("sign", sign(data));
			send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(UTF8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
		}
	}

	/** The payload for a path, or null when the portal has no such path. */
	private JsonElement answer(String path, Map<String, String> q) {
		if (path.equals(INIT_PATH) || path.startsWith(INIT_PATH + "_"))
			return init(path.length() > INIT_PATH.length() ? toInt(path.substring(INIT_PATH.length() + 1)) : 0);
		if (path.startsWith("/vod/category/"))
			return categoryList(toInt(tail(path, "/vod/category/")), q);
		if (path.startsWith("/vod/details/"))
			return details(toInt(tail(path, "/vod/details/")));
		if (path.startsWith("/vod/vip/"))
			return vipDetail(toInt(tail(path, "/vod/vip/")));
		if (path.startsWith("/role/category/"))
			return categoryInfo(toInt(tail(path, "/role/category/")));
		if (path.startsWith("/role/category_brand/"))
			return categoryBrand(toInt(tail(path, "/role/category_brand/").split("/")[0]));
		if (path.equals("/vod/price"))
			return price(q.get("resourceType"), toInt(q.get("resourceId")));
		if (path.equals("/vod/help"))
			return help();
		if (path.equals("/vod/account/check"))
			return accountCheck(q.get("customerId"), q.get("devid"));
		if (path.equals("/vod/log"))
			return object("success", new JsonPrimitive("true"));
		if (path.equals("/vod/zxing/video"))
			return zxingVideo(q.get("videoId"));
		if (path.equals("/vod/zxing/related"))
			return zxingRelated(toInt(q.get("videoId")) / 100);
		if (path.equals("/vod/topic"))
			return topic(toInt(q.get("topicId")));
		if (path.equals("/vod/search"))
			return search(q);
		if (path.equals("/vod/vote"))
			return vote(q.get("mediaId"));
		if (path.equals("/vod/play_notify")) {
			mPlayNotifies.add(q);
			return new JsonPrimitive("ok");
		}
		if (path.equals("/vod/medias"))
			return medias(q.get("media_ids"));
		if (path.equals("/pay/notify"))
			return payNotify(q.containsKey("orderId") ? q.get("orderId") : q.get("tradeNum"), q.get("totalFee"));
		if (path.equals("/pay/trades"))
			return trades(q);
		if (path.equals("/pay/paid"))
			return paidList(q);
		if (path.equals("/pay/order"))
			return postOrder(q);
		if (path.equals("/pay/order/check"))
			return checkOrder(q.get("resourceId"), q.get("resourceType"), customerOf(q.get("accessToken")));
		if (path.equals("/role/figures"))
			return figures();
		if (path.equals("/role/last_channel"))
			return channel(mLastChannel);
		if (path.equals("/role/select_figure"))
			return selectFigure(q);
		if (path.equals("/role/select_channel"))
			return selectChannel(toInt(q.get("channel_id")));
		if (path.equals("/role/collect")) {
			mCollected.add(toInt(q.get("channel_id")));
			return channel(toInt(q.get("channel_id")));
		}
		if (path.equals("/role/uncollect")) {
			mCollected.remove(toInt(q.get("channel_id")));
			return channel(toInt(q.get("channel_id")));
		}
		if (path.equals("/role/collected"))
			return collected();
		return null;
	}

	/** Init data for a channel; 0 or an unknown id gives the first channel. */
	private JsonObject init(int channelId) {
		JsonObject channel = mChannels.containsKey(channelId) ? mChannels.get(channelId) : mChannels.values().iterator().next();
		JsonObject o = new JsonObject();
		JsonObject mapping = new JsonObject();
		for (String[] api : API) {
			mapping.add(api[0], object("mobile_api", new JsonPrimitive(url(api[1]))));
		}
		o.add("apiMapping", mapping);
		o.add("startup_bg", object("mobile_startup_url", new JsonPrimitive(url(str(mData, "start_image")))));
		o.add("venders", object("1", object("status", new JsonPrimitive(1))));
		JsonArray hotWords = new JsonArray();
		for (JsonElement w : mData.getAsJsonArray("hot_words")) {
			hotWords.add(object("word", w));
		}
		o.add("hot_words", hotWords);
		o.add("search_filters", new JsonArray());
		o.addProperty("pay_account", str(mData, "pay_account"));
		o.addProperty("product_name", str(mData, "product_name"));
		o.addProperty("phone_desc", str(mData, "phone_desc"));
		o.addProperty("all_free_satus", mData.get("all_free_satus").getAsInt());
		o.addProperty("version", "1");

		JsonArray views = new JsonArray();
		// view 0: one tab per category of the channel
		JsonArray tabs = new JsonArray();
		List<Integer> categories = ints(channel.getAsJsonArray("categories"));
		for (int id : categories) {
			tabs.add(tile(tabs.size(), facet(9004, id, str(mCategories.get(id), "name"), null, null)));
		}
		views.add(masterView(0, str(channel, "name"), tabs));
		// view 1: the banner, with the topics, the VIP zones and the first course of each category
		JsonArray banner = new JsonArray();
		for (JsonElement t : mData.getAsJsonArray("topics")) {
			JsonObject topic = t.getAsJsonObject();
			banner.add(tile(banner.size(), facet(2005, topic.get("id").getAsInt(), str(topic, "title"), str(topic, "background"), null)));
		}
		for (JsonObject vip : mVips.values()) {
			int id = vip.get("id").getAsInt();
			banner.add(tile(banner.size(), facet(1008, id, str(vip, "name"), "/img/vip_" + id + ".png", null)));
		}
		for (int id : categories) {
			List<Integer> courses = coursesOf(id);
			if (!courses.isEmpty())
				banner.add(tile(banner.size(), courseFacet(courses.get(0))));
		}
		views.add(masterView(1, "推荐", banner));
		// views 2..: up to four courses of each category, then a 9004 tile for "more"
		for (int id : categories) {
			JsonArray tiles = new JsonArray();
			List<Integer> courses = coursesOf(id);
			for (int i = 0; i < courses.size() && i < 4; i++) {
				tiles.add(tile(i, courseFacet(courses.get(i))));
			}
			tiles.add(tile(tiles.size(), facet(9004, id, "更多", null, null)));
			views.add(masterView(views.size(), str(mCategories.get(id), "name"), tiles));
		}
		o.add("masterViews", views);
		return o;
	}

	private JsonObject masterView(int index, String title, JsonArray tiles) {
		JsonObject o = new JsonObject();
		o.addProperty("index", index);
		o.addProperty("navigationId", index);
		o.addProperty("title", title);
		o.add("tiles", tiles);
		return o;
	}

	private JsonObject tile(int index, JsonObject facet) {
		JsonObject o = new JsonObject();
		o.addProperty("index", index);
		JsonArray facets = new JsonArray();
		facets.add(facet);
		o.add("facets", facets);
		return o;
	}

	private JsonObject facet(int typeCode, int id, String title, String image, JsonArray vipIds) {
		JsonObject o = new JsonObject();
		o.addProperty("typeCode", typeCode);
		o.addProperty("id", String.valueOf(id));
		o.addProperty("title", title);
		if (image != null) {
			JsonArray images = new JsonArray();
			images.add(object("url", new JsonPrimitive(url(image))));
			o.add("backgroundImages", images);
		}
		if (vipIds != null)
			o.add("fee", object("vip_id", vipIds));
		return o;
	}

	private JsonObject courseFacet(int id) {
		JsonObject course = mCourses.get(id);
		return facet(1002, id, str(course, "title"), "/img/course_" + id + "_post.png", fee(course) > 0 ? vipIds(id) : null);
	}

	/** SearchResult of a category or of one of its groups, paged by start and rows. */
	private JsonObject categoryList(int id, Map<String, String> q) {
		List<Integer> ids = mCategories.containsKey(id) ? coursesOf(id) : groupCourses(id);
		return searchResult(ids, toInt(q.get("start")), rows(q), null);
	}

	private JsonObject categoryBrand(int brandId) {
		List<Integer> ids = groupCourses(brandId);
		return searchResult(ids, 0, ids.size(), null);
	}

	private JsonObject searchResult(List<Integer> ids, int start, int rows, JsonArray vips) {
		JsonObject o = new JsonObject();
		o.addProperty("ts", System.currentTimeMillis());
		o.addProperty("total", ids.size());
		JsonArray medias = new JsonArray();
		for (int i = Math.max(start, 0); i < ids.size() && i < start + rows; i++) {
			medias.add(mediaInfo(ids.get(i)));
		}
		o.add("medias", medias);
		if (vips != null)
			o.add("vips", vips);
		return o;
	}

	private JsonObject mediaInfo(int id) {
		JsonObject course = mCourses.get(id);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(id));
		o.addProperty("title", str(course, "title"));
		o.addProperty("summary", str(course, "summary"));
		o.addProperty("category_id", categoryOf(id));
		o.addProperty("image_icon_url", url("/img/course_" + id + ".png"));
		o.addProperty("image_post_url", url("/img/course_" + id + "_post.png"));
		o.addProperty("is_fee", fee(course) > 0 ? 1 : 0);
		o.add("vip_id", vipIds(id));
		int videos = course.getAsJsonArray("videos").size();
		o.addProperty("is_series", videos > 1 ? 1 : 0);
		o.addProperty("total", videos);
		o.addProperty("typeCode", 1002);
		return o;
	}

	/** DetailsPage of a course; error "1" when there is no such course. */
	private JsonObject details(int id) {
		JsonObject course = mCourses.get(id);
		if (course == null)
			return error("1", "no course " + id);
		JsonObject o = mediaInfo(id);
		int category = categoryOf(id);
		o.addProperty("category", str(mCategories.get(category), "name"));
		o.addProperty("tag", str(mCategories.get(category), "name"));
		o.addProperty("is_limitFree", 0);
		Integer votes = mVotes.get(String.valueOf(id));
		o.addProperty("voteCount", votes == null ? 0 : votes);
		o.addProperty("playCount", playCount(id));
		JsonArray videos = new JsonArray();
		JsonArray titles = course.getAsJsonArray("videos");
		for (int i = 0; i < titles.size(); i++) {
			String videoId = String.valueOf(id * 100 + i + 1);
			JsonObject playWay = new JsonObject();
			playWay.addProperty("id", 1);
			playWay.addProperty("name", "默认");
			playWay.addProperty("startup_type", 1);
			// a fee course lets the first episode start unbought; feeSeconds, from the data per
			// episode, is -1 for the whole episode free, N for an N-second trial, 0 for buy first
			playWay.addProperty("fee", fee(course) > 0 && i > 0 ? 1 : -1);
			playWay.addProperty("feeSeconds", episode(videoId, "feeSeconds"));
			playWay.addProperty("video_play_url", url("/video/" + videoId + ".mp4"));
			JsonObject param = new JsonObject();
			param.addProperty("program_id", String.valueOf(id));
			param.addProperty("episode_id", videoId);
			param.addProperty("url", url("/video/" + videoId + ".mp4"));
			playWay.addProperty("video_play_param", encrypt(param.toString()));
			JsonArray playWays = new JsonArray();
			playWays.add(playWay);
			JsonObject video = new JsonObject();
			video.addProperty("id", videoId);
			video.addProperty("title", titles.get(i).getAsString());
			video.addProperty("video_index", i + 1);
			video.add("play_ways", playWays);
			videos.add(video);
		}
		o.add("videos", videos);
		if (fee(course) > 0)
			o.add("fee_detail", feeDetail(course));
		JsonArray related = new JsonArray();
		for (int other : coursesOf(category)) {
			if (other != id) {
				JsonObject r = new JsonObject();
				r.addProperty("id", other);
				r.addProperty("name", str(mCourses.get(other), "title"));
				r.addProperty("iconUrl", url("/img/course_" + other + ".png"));
				r.add("vip_id", vipIds(other));
				related.add(r);
			}
		}
		o.add("related_medias", related);
		return o;
	}

	/** VipDetail; an unknown zone gives an empty detail. */
	private JsonObject vipDetail(int id) {
		JsonObject vip = mVips.get(id);
		JsonObject o = new JsonObject();
		if (vip == null)
			return o;
		o.addProperty("id", id);
		o.addProperty("name", str(vip, "name"));
		o.addProperty("desc", str(vip, "desc"));
		o.addProperty("isFee", fee(vip) > 0 ? 1 : 0);
		o.add("fee_detail", feeDetail(vip));
		JsonArray tiles = new JsonArray();
		for (int course : ints(vip.getAsJsonArray("courses"))) {
			JsonObject t = new JsonObject();
			t.addProperty("index", tiles.size());
			t.addProperty("type_code", 1002);
			t.addProperty("id", course);
			t.addProperty("title", str(mCourses.get(course), "title"));
			t.addProperty("image_icon_url", url("/img/course_" + course + ".png"));
			tiles.add(t);
		}
		// then the zone's own tiles as the data gives them, e.g. a category (type_code 1001)
		if (vip.has("tiles")) {
			for (JsonElement t : vip.getAsJsonArray("tiles")) {
				JsonObject tile = absolute(t).getAsJsonObject();
				tile.addProperty("index", tiles.size());
				tiles.add(tile);
			}
		}
		o.add("tiles", tiles);
		return o;
	}

	/** Price of a course (resourceType 0) or a VIP zone (2). */
	private JsonObject price(String resourceType, int resourceId) {
		JsonObject item = resource(resourceType, resourceId);
		return object("fee_detail", item == null ? new JsonArray() : feeDetail(item));
	}

	private JsonArray feeDetail(JsonObject item) {
		int days = item.has("days") ? item.get("days").getAsInt() : 365;
		JsonObject price = new JsonObject();
		price.addProperty("desc", days == 365 ? "年" : days + "天");
		price.addProperty("priceId", item.get("id").getAsInt());
		price.addProperty("price", fee(item));
		price.addProperty("days", days);
		// no discount: id 0 and price 0, the values the app reads as "none"
		JsonObject discount = new JsonObject();
		discount.addProperty("discountId", 0);
		discount.addProperty("desc", price.get("desc").getAsString());
		discount.addProperty("startTime", 0);
		discount.addProperty("endTime", 0);
		discount.addProperty("discountPrice", 0);
		JsonObject detail = object("price", price);
		detail.add("discount", discount);
		JsonArray a = new JsonArray();
		a.add(detail);
		return a;
	}

	private JsonObject help() {
		JsonArray info = new JsonArray();
		for (JsonElement e : mData.getAsJsonArray("help")) {
			info.add(url(e.getAsString()));
		}
		return object("info", info);
	}

	/** ZxingVideoInfo of a video id (course id * 100 + episode number). */
	private JsonObject zxingVideo(String videoId) {
		int id = toInt(videoId);
		JsonObject course = mCourses.get(id / 100);
		JsonObject o = new JsonObject();
		if (course == null || id % 100 < 1 || id % 100 > course.getAsJsonArray("videos").size()) {
			o.addProperty("success", false);
			return o;
		}
		o.addProperty("success", true);
		o.addProperty("url", encrypt(url("/video/" + id + ".mp4")));
		o.addProperty("venderId", 1);
		o.addProperty("mediaId", id / 100);
		o.addProperty("videoId", String.valueOf(id));
		o.addProperty("name", str(course, "title"));
		return o;
	}

	private JsonObject zxingRelated(int mediaId) {
		JsonArray related = new JsonArray();
		if (mCourses.containsKey(mediaId)) {
			for (int other : coursesOf(categoryOf(mediaId))) {
				if (other != mediaId) {
					JsonObject r = new JsonObject();
					r.addProperty("id", other);
					r.addProperty("name", str(mCourses.get(other), "title"));
					r.addProperty("iconUrl", url("/img/course_" + other + ".png"));
					r.add("vip_id", vipIds(other));
					related.add(r);
				}
			}
		}
		return object("related_medias", related);
	}

	private JsonObject topic(int topicId) {
		JsonObject o = new JsonObject();
		JsonArray medias = new JsonArray();
		for (JsonElement t : mData.getAsJsonArray("topics")) {
			JsonObject topic = t.getAsJsonObject();
			if (topic.get("id").getAsInt() == topicId) {
				o.addProperty("background", url(str(topic, "background")));
				for (int course : ints(topic.getAsJsonArray("courses"))) {
					// the topic list reads a course's kind as type_code
					JsonObject media = mediaInfo(course);
					media.addProperty("type_code", 1002);
					medias.add(media);
				}
			}
		}
		o.add("medias", medias);
		return o;
	}

	/** GetResult: courses whose title holds the key, in category_id if given, paged. */
	private JsonObject search(Map<String, String> q) {
		String key = q.containsKey("title") ? q.get("title").toLowerCase() : "";
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : mCourses.keySet()) {
			if (str(mCourses.get(id), "title").toLowerCase().contains(key)
					&& (!q.containsKey("category_id") || categoryOf(id) == toInt(q.get("category_id"))))
				ids.add(id);
		}
		JsonObject o = searchResult(ids, toInt(q.get("start")), rows(q), null);
		o.addProperty("search_id", q.get("search_id"));
		return o;
	}

	private JsonElement vote(String mediaId) {
		Integer votes = mVotes.get(mediaId);
		mVotes.put(mediaId, votes == null ? 1 : votes + 1);
		return new JsonPrimitive("ok");
	}

	private JsonObject medias(String mediaIds) {
		JsonArray medias = new JsonArray();
		if (mediaIds != null) {
			for (String id : mediaIds.split(",")) {
				if (mCourses.containsKey(toInt(id)))
					medias.add(mediaInfo(toInt(id)));
			}
		}
		return object("medias", medias);
	}

	/** The payment platform's notice that an order is paid: an unpaid order of this id and amount (yuan). */
	private JsonObject payNotify(String orderId, String totalFee) {
		long fen;
		try {
			fen = Math.round(Double.parseDouble(totalFee) * 100);
		} catch (RuntimeException e) {
			fen = -1;
		}
		for (JsonObject order : mOrders) {
			if (str(order, "orderId").equals(orderId) && !order.get("paid").getAsBoolean()
					&& order.get("fee").getAsLong() == fen) {
				long now = System.currentTimeMillis() / 1000;
				order.addProperty("paid", true);
				order.addProperty("startTime", now);
				order.addProperty("endTime", now + order.get("days").getAsLong() * 24 * 3600);
				return object("success", new JsonPrimitive("true"));
			}
		}
		return object("success", new JsonPrimitive("false"));
	}

	/** OrderBean: the paid orders of the token's customer, newest first, paged. */
	private JsonObject trades(Map<String, String> q) {
		List<JsonObject> paid = paidOrders(customerOf(q.get("accessToken")));
		Collections.reverse(paid);
		JsonObject o = new JsonObject();
		o.addProperty("success", "true");
		o.addProperty("count", paid.size());
		JsonArray trades = new JsonArray();
		int start = toInt(q.get("start"));
		for (int i = Math.max(start, 0); i < paid.size() && i < start + rows(q); i++) {
			JsonObject order = paid.get(i);
			JsonObject t = new JsonObject();
			for (String key : Arrays.asList("orderId", "resourceId", "resourceType", "resourceName", "fee", "days", "createdTime", "startTime", "endTime")) {
				t.add(key, order.get(key));
			}
			trades.add(t);
		}
		o.add("trades", trades);
		return o;
	}

	/**
	 * SearchResult of what the token's customer bought: zones first, then courses, each with its
	 * start and end time; valid 0 asks for expired ones.
	 */
	private JsonObject paidList(Map<String, String> q) {
		boolean valid = !"0".equals(q.get("valid"));
		long now = System.currentTimeMillis() / 1000;
		List<JsonObject> vips = new ArrayList<JsonObject>();
		List<Integer> courses = new ArrayList<Integer>();
		Map<Integer, JsonObject> courseOrders = new HashMap<Integer, JsonObject>();
		for (JsonObject order : paidOrders(customerOf(q.get("accessToken")))) {
			if ((order.get("endTime").getAsLong() > now) != valid)
				continue;
			int id = toInt(str(order, "resourceId"));
			if ("2".equals(str(order, "resourceType"))) {
				JsonObject vip = mVips.get(id);
				JsonObject v = new JsonObject();
				v.addProperty("id", id);
				v.addProperty("name", str(vip, "name"));
				v.addProperty("desc", str(vip, "desc"));
				v.addProperty("isFee", 1);
				v.addProperty("venderId", 1);
				v.addProperty("iconUrl", url("/img/vip_" + id + ".png"));
				v.addProperty("picUrl", url("/img/vip_" + id + ".png"));
				v.add("startTime", order.get("startTime"));
				v.add("endTime", order.get("endTime"));
				vips.add(v);
			} else if (!courses.contains(id)) {
				courses.add(id);
				courseOrders.put(id, order);
			} else if (order.get("endTime").getAsLong() > courseOrders.get(id).get("endTime").getAsLong()) {
				courseOrders.put(id, order);
			}
		}
		int start = Math.max(toInt(q.get("start")), 0);
		int end = start + rows(q);
		JsonArray vipPage = new JsonArray();
		for (int i = start; i < vips.size() && i < end; i++) {
			vipPage.add(vips.get(i));
		}
		JsonObject o = searchResult(courses, start - vips.size(), rows(q), vipPage);
		o.addProperty("total", vips.size() + courses.size());
		for (JsonElement m : o.getAsJsonArray("medias")) {
			JsonObject order = courseOrders.get(m.getAsJsonObject().get("id").getAsInt());
			m.getAsJsonObject().add("startTime", order.get("startTime"));
			m.getAsJsonObject().add("endTime", order.get("endTime"));
		}
		return o;
	}

	/**
	 * OrderPostBean for a course (resourceType 0) or zone (2) at its listed price, for the customer
	 * of a signed-on account token; no orderId otherwise.
	 */
	private JsonObject postOrder(Map<String, String> q) {
		JsonObject item = resource(q.get("resourceType"), toInt(q.get("resourceId")));
		String customer = customerOf(q.get("accessToken"));
		JsonObject o = new JsonObject();
		if (item == null || fee(item) <= 0 || customer == null)
			return o;
		JsonObject order = new JsonObject();
		order.addProperty("customer", customer);
		order.addProperty("orderId", "E" + (100001 + mOrders.size()));
		order.addProperty("resourceId", q.get("resourceId"));
		order.addProperty("resourceType", q.get("resourceType"));
		order.addProperty("resourceName", item.has("title") ? str(item, "title") : str(item, "name"));
		order.addProperty("fee", fee(item));
		order.addProperty("days", item.has("days") ? item.get("days").getAsInt() : 365);
		order.addProperty("createdTime", System.currentTimeMillis() / 1000);
		order.addProperty("startTime", 0);
		order.addProperty("endTime", 0);
		order.addProperty("paid", false);
		mOrders.add(order);
		o.add("orderId", order.get("orderId"));
		o.add("fee", order.get("fee"));
		return o;
	}

	/** OrderCheckedBean: isOrder 1 with the latest end time while a paid order of the customer covers the resource. */
	private JsonObject checkOrder(String resourceId, String resourceType, String customer) {
		JsonObject o = new JsonObject();
		if (resourceId == null || resourceType == null) {
			o.addProperty("success", "false");
			return o;
		}
		long now = System.currentTimeMillis() / 1000;
		long end = 0;
		for (JsonObject order : paidOrders(customer)) {
			if (resourceId.equals(str(order, "resourceId")) && resourceType.equals(str(order, "resourceType")))
				end = Math.max(end, order.get("endTime").getAsLong());
		}
		o.addProperty("isOrder", end > now ? 1 : 0);
		o.addProperty("endTime", end);
		return o;
	}

	/** The paid orders of a customer; none for no customer. */
	private List<JsonObject> paidOrders(String customer) {
		List<JsonObject> paid = new ArrayList<JsonObject>();
		for (JsonObject order : mOrders) {
			if (order.get("paid").getAsBoolean() && str(order, "customer").equals(customer))
				paid.add(order);
		}
		return paid;
	}

	/**
	 * The customer (login name) of a live account token, asked of the sign-in stand-in; null for
	 * an unknown, expired or anonymous token.
	 */
	private static String customerOf(String token) {
		if (token == null || token.isEmpty())
			return null;
		com.zalmevik.hitv.hicloud.bean.account.CustomerInfo info = new com.zalmevik.hitv.hicloud.service.InMemoryAccountService(
				new com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo()).getCustomerInfo(token);
		return info.getReply() != 0 || info.getLoginName() == null || info.getLoginName().isEmpty() ? null : info.getLoginName();
	}

	/**
	 * ResponseResult of the account check: valid while the account signed on on the device (devid)
	 * is the customer asking, as the sign-in stand-in knows it; the check request carries no token.
	 */
	private static JsonObject accountCheck(String customerId, String deviceId) {
		HashMap<String, String> argv = new HashMap<String, String>();
		argv.put("appKey", "portal");
		argv.put("appSecret", "portal");
		argv.put("deviceId", deviceId);
		com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO sso = new com.zalmevik.hitv.hicloud.service.InMemoryAccountService(
				new com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo()).appAuthSSO(argv);
		boolean valid = sso.getReply() == 2 && String.valueOf(sso.getCustomerId()).equals(customerId);
		return object("success", new JsonPrimitive(valid));
	}

	/** FigureDefinition, with the image paths made absolute and the channel links left out. */
	private JsonObject figures() {
		JsonArray definition = new JsonArray();
		for (JsonElement f : mData.getAsJsonArray("figures")) {
			JsonObject figure = absolute(f).getAsJsonObject();
			for (JsonElement p : figure.getAsJsonArray("properties")) {
				for (JsonElement v : p.getAsJsonObject().getAsJsonArray("property_values")) {
					v.getAsJsonObject().remove("channel_id");
				}
			}
			definition.add(figure);
		}
		return object("definition", definition);
	}

	/** Picks the channel that the chosen property values of the figure lead to, e.g. figure_id=1&2=21&3=31. */
	private JsonObject selectFigure(Map<String, String> q) {
		for (JsonElement f : mData.getAsJsonArray("figures")) {
			JsonObject figure = f.getAsJsonObject();
			if (figure.get("id").getAsInt() != toInt(q.get("figure_id")))
				continue;
			for (JsonElement p : figure.getAsJsonArray("properties")) {
				String chosen = q.get(p.getAsJsonObject().get("property_id").getAsString());
				for (JsonElement v : p.getAsJsonObject().getAsJsonArray("property_values")) {
					JsonObject value = v.getAsJsonObject();
					if (value.has("channel_id") && value.get("id").getAsString().equals(chosen))
						return selectChannel(value.get("channel_id").getAsInt());
				}
			}
		}
		return channel(0);
	}

	private JsonObject selectChannel(int channelId) {
		if (mChannels.containsKey(channelId))
			mLastChannel = channelId;
		return channel(channelId);
	}

	/** Channel; channel_id 0 when there is no such channel. */
	private JsonObject channel(int channelId) {
		JsonObject o = new JsonObject();
		JsonObject channel = mChannels.get(channelId);
		o.addProperty("channel_id", channel == null ? 0 : channelId);
		if (channel != null) {
			o.addProperty("icon_url", url(str(channel, "icon_url")));
			o.addProperty("mobile_icon_url", url(str(channel, "mobile_icon_url")));
		}
		return o;
	}

	private JsonObject collected() {
		JsonArray data = new JsonArray();
		for (int id : mCollected) {
			if (mChannels.containsKey(id))
				data.add(channel(id));
		}
		return object("data", data);
	}

	/** CategoryInfo: one brand group per group of the category, listing its courses. */
	private JsonObject categoryInfo(int id) {
		JsonObject category = mCategories.get(id);
		if (category == null)
			return error("1", "no category " + id);
		JsonArray datas = new JsonArray();
		JsonArray categorys = new JsonArray();
		for (JsonElement g : category.getAsJsonArray("groups")) {
			JsonObject group = g.getAsJsonObject();
			int brandId = group.get("brand_id").getAsInt();
			JsonArray data = new JsonArray();
			for (int course : ints(group.getAsJsonArray("courses"))) {
				JsonObject e = new JsonObject();
				e.addProperty("id", course);
				e.addProperty("name", str(mCourses.get(course), "title"));
				e.addProperty("typeCode", 1002);
				e.addProperty("channel_category_id", String.valueOf(brandId));
				e.addProperty("mobile_iconUrl", url("/img/course_" + course + ".png"));
				data.add(e);
			}
			JsonObject d = new JsonObject();
			d.addProperty("brand_id", brandId);
			d.addProperty("name", str(group, "name"));
			d.add("data", data);
			datas.add(d);
			JsonObject c = new JsonObject();
			c.addProperty("channel_category_id", brandId);
			c.addProperty("channel_category_name", str(group, "name"));
			categorys.add(c);
		}
		JsonObject o = new JsonObject();
		o.add("channel_categorys_datas", datas);
		o.add("channel_categorys", categorys);
		return o;
	}

	private List<Integer> coursesOf(int categoryId) {
		List<Integer> ids = new ArrayList<Integer>();
		JsonObject category = mCategories.get(categoryId);
		if (category != null) {
			for (JsonElement g : category.getAsJsonArray("groups")) {
				ids.addAll(ints(g.getAsJsonObject().getAsJsonArray("courses")));
			}
		}
		return ids;
	}

	private List<Integer> groupCourses(int brandId) {
		JsonObject group = mGroups.get(brandId);
		return group == null ? new ArrayList<Integer>() : ints(group.getAsJsonArray("courses"));
	}

	private int categoryOf(int courseId) {
		for (JsonObject group : mGroups.values()) {
			if (ints(group.getAsJsonArray("courses")).contains(courseId))
				return group.get("category_id").getAsInt();
		}
		return 0;
	}

	/** The VIP zones that include a course. */
	private JsonArray vipIds(int courseId) {
		JsonArray a = new JsonArray();
		for (JsonObject vip : mVips.values()) {
			if (ints(vip.getAsJsonArray("courses")).contains(courseId))
				a.add(vip.get("id").getAsInt());
		}
		return a;
	}

	private JsonObject resource(String resourceType, int id) {
		if ("0".equals(resourceType))
			return mCourses.get(id);
		if ("2".equals(resourceType))
			return mVips.get(id);
		return null;
	}

	/** A number of an episode (course id * 100 + episode number) from the data's "episodes", 0 when not there. */
	private int episode(String videoId, String key) {
		JsonObject episodes = mData.getAsJsonObject("episodes");
		JsonObject episode = episodes != null && episodes.has(videoId) ? episodes.getAsJsonObject(videoId) : null;
		return episode != null && episode.has(key) ? episode.get(key).getAsInt() : 0;
	}

	/** Plays of a course: its episodes' playCount in the data, plus each play start reported here (actionType 1). */
	private int playCount(int courseId) {
		int count = 0;
		for (int i = 1; i <= mCourses.get(courseId).getAsJsonArray("videos").size(); i++) {
			count += episode(String.valueOf(courseId * 100 + i), "playCount");
		}
		for (Map<String, String> notify : getPlayNotifies()) {
			if (String.valueOf(courseId).equals(notify.get("mediaId")) && "1".equals(notify.get("actionType")))
				count++;
		}
		return count;
	}

	/** RC4 under the init data's product name, then Base64: the form the player decrypts play parameters and QR URLs from. */
	private String encrypt(String text) {
		byte[] key = str(mData, "product_name").getBytes(UTF8);
		int[] state = new int[256];
		for (int i = 0; i < 256; i++) {
			state[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		byte[] data = text.getBytes(UTF8);
		for (int n = 0, x = 0, y = 0; n < data.length; n++) {
			x = (x + 1) & 0xff;
			y = (y + state[x]) & 0xff;
			int t = state[x];
			state[x] = state[y];
			state[y] = t;
			data[n] ^= state[(state[x] + state[y]) & 0xff];
		}
		return Base64.getEncoder().encodeToString(data);
	}

	private static int fee(JsonObject item) {
		return item.has("fee") ? item.get("fee").getAsInt() : 0;
	}

	private static JsonObject error(String error, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error", error);
		o.addProperty("message", message);
		return o;
	}

	private static JsonObject object(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) ? o.get(key).getAsString() : "";
	}

	private static List<Integer> ints(JsonArray a) {
		List<Integer> list = new ArrayList<Integer>();
		for (JsonElement e : a) {
			list.add(e.getAsInt());
		}
		return list;
	}

	private String url(String path) {
		return "http://" + mAddress + path;
	}

	/** A copy of a data element with every "/img/..." string made an URL on this server. */
	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				o.add(entry.getKey(), absolute(entry.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement item : e.getAsJsonArray()) {
				a.add(absolute(item));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/"))
			return new JsonPrimitive(url(e.getAsString()));
		return e;
	}

	private static String tail(String path, String prefix) {
		return path.substring(prefix.length());
	}

	private static int rows(Map<String, String> q) {
		return q.containsKey("rows") ? toInt(q.get("rows")) : 36;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String sign(String data) {
		try {
			Signature signer = Signature.getInstance("SHA256withECDSA");
			signer.initSign(KeyFactory.getInstance("EC").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SIGN_KEY))));
			signer.update(data.getBytes(UTF8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Query or form parameters; the first value of a name wins. */
	private static Map<String, String> params(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!key.isEmpty() && !map.containsKey(key))
				map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Size of every file under /media/. */
	private static final int MEDIA_SIZE = 96 * 1024;

	/**
	 * The CDN of the videos: /media/NAME serves MEDIA_SIZE bytes made from NAME, honouring
	 * "Range: bytes=N-". The address must carry the anti-leech parameters PlayUtil adds: wsSecret,
	 * the md5 of the security flag (empty, as the JniUtils stand-in gives it), the path and wsTime;
	 * without them, or with a wrong one, the answer is 403.
	 */
	private void media(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
		String time = q.get("wsTime");
		String secret = q.get("wsSecret");
		if (time == null || secret == null || !secret.equalsIgnoreCase(md5(path + time))) {
			send(exchange, 403, "text/plain; charset=UTF-8", "bad wsSecret".getBytes(UTF8));
			return;
		}
		byte[] body = new byte[MEDIA_SIZE];
		int seed = path.hashCode();
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (seed + i * 31);
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			int start = toInt(range.substring("bytes=".length(), range.length() - 1));
			if (start >= body.length) {
				send(exchange, 416, "text/plain; charset=UTF-8", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (body.length - 1) + "/" + body.length);
			send(exchange, 206, "video/mp4", Arrays.copyOfRange(body, start, body.length));
			return;
		}
		send(exchange, 200, "video/mp4", body);
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
