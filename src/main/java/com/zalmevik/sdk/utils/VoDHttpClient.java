/*
 * Builds request URLs for a video-on-demand service, tags them with device, account and app
 * fields, and queues them on one shared Volley RequestQueue, where GsonRequest parses each reply
 * into a domain type for the given ApiCallback. Most endpoint methods take a base address from
 * GetInItDataUtil.getHttp by a numeric key, add their own query, and pass the URL through
 * addPubicParams. Browsing calls also pass it through addLogParams, which reads the pending source
 * and object fields on BaseApplication and then clears them. Payment calls sign their fields with
 * MD5 and Constants.PAYMENT_MD5KEY. getClient must run first, because every endpoint method queues
 * through the static mClient.
 */
package com.zalmevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetDeviceConfig;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.CollectedRoleChannel;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.FigureDefinition;
import com.zalmevik.sdk.domain.GetMediasResult;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.OrderBean;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.domain.Price;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.domain.ZxingVideoInfo;
import com.zalmevik.sdk.domain.ZxingVideoRelateInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class VoDHttpClient {
	/**
	 * The one instance, created on the first getClient call; endpoint methods add their requests
	 * through this field rather than through this.
	 */
	private static VoDHttpClient mClient = null;
	static final String TrackTag = "TrackTag";
	private static final String Track_Domain = "http://vod-service.example/";
	private static final String TAG = "VoDHttpClient";
	private static final String TAGCLASS = "--VoDHttpClient--";
	private RequestQueue mRequestQueue;
	private RequestQueue mImageRequstQueue;
	private Context context;
	private static Map<String, String> sParamsMap = new HashMap<String, String>();
	/**
	 * Distribution id cached by getDistributeId; it is read from the APK again for as long as it
	 * stays empty.
	 */
	private String mDistributeId;
	/**
	 * Bitmap cache for mImageLoader whose capacity and entry sizes are both counted in kilobytes,
	 * as set up in the constructor.
	 */
	private final LruCache<String, Bitmap> mCache;
	private ImageLoader mImageLoader;


	/**
	 * Synchronized so that concurrent first calls cannot create two instances; only the context
	 * from the first call is kept, and contexts passed later are ignored.
	 */
	public static synchronized VoDHttpClient getClient(Context context) {
		if (mClient == null) {
			mClient = new VoDHttpClient(context);
		}
		return mClient;
	}

	private VoDHttpClient(Context context) {
		this.context = context;
		mRequestQueue = Volley.newRequestQueue(context);
		// The cache gets an eighth of the heap limit in kilobytes: with a 64 MB limit, maxMemory
		// is 67108864 bytes, memClass is 65536 and cacheSize is 8192 KB.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = memClass / 8;
		VodLog.i("VoDHttpClient", "cacheSize=" + cacheSize);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Reports each bitmap in kilobytes to match the capacity unit: a 1000x500 bitmap
				// with 4000 row bytes counts as 4000*500/1024 = 1953.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		// The image loader shares mRequestQueue with the API calls, and its cache lookups go
		// straight to mCache.
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}
		});
	}

	/**
	 * Cancels every queued request whose URL contains apiName after its first character. cancelAll
	 * only removes requests from this client's queue.
	 */
	public void cancel(final String apiName) {
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				boolean ret = request.getUrl().indexOf(apiName)>0?true:false;
				if(ret){
					VodLog.d("VOD_DEBUG", request.getUrl() + " has cancelled");
				}
				return ret;
			}
		});
	}
	
	/**
	 * The filter accepts every request, so all requests still pending in mRequestQueue are
	 * cancelled, whatever endpoint they came from.
	 */
	public void cancelAll() {
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});		
	}

	/**
	 * Only clears the in-memory bitmap cache; the request queues are left untouched.
	 */
	public void clearCache() {
		if (mCache != null) {
			mCache.evictAll();
		}
	}

	/**
	 * 获取最热搜索内容
	 * @param type 视频类型：如学、练、测
	 * @param search_key 搜索关键字
	 * @param start 开始页
	 * @param rows 页参数
	 * @param category_id 分类id
	 * @param callback http接口返回结果回调
	 */
	public void getHotResult(String type, String search_key, String start,
			String rows, String category_id,String search_id, String http, String devid, String uuid,
			ApiCallback callback) {
		String url;
		VodLog.i("VoDHttpClient", "getHotResult,search_key="+search_key);
		try {
			// Encodes the keyword so spaces, '&' or '=' inside it cannot split the query; if
			// encoding throws, the raw keyword is used.
			search_key = URLEncoder.encode(search_key,"utf-8");
			VodLog.i("VoDHttpClient", "getHotResult,after encode,search_key="+search_key);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// category_id is added only when it is non-null; an empty string still adds "category_id="
		// with no value.
		if (category_id == null) {
			url = String.format("%s?type=%s&title=%s&start=%s&rows=%s&search_id=%s", http,
					type, search_key, start, rows, search_id);
		} else {
			url = String.format(
					"%s?type=%s&title=%s&start=%s&rows=%s&search_id=%s&category_id=%s", http,
					type, search_key, start, rows, search_id, category_id);
		}
		VodLog.i(TAG, TAGCLASS + "getResult--url==" + url);
		// addLogParams is not applied here, so pending source and object fields stay on
		// BaseApplication for the next call that reads them.
		GsonRequest<GetResult> request = new GsonRequest<GetResult>(
				addPubicParams(url), GetResult.class, null, null, callback, callback);
		mClient.addRequest(request);
	}
	
	/**
	 * 订单列表
	 * @param start
	 * @param rows
	 * @param devType
	 * @param callback
	 */
	public void getTrades(int start, int rows, String devType, ApiCallback callback){
		String http = GetInItDataUtil.getHttp(context, 5012);
		// The trailing '&' lets the signed parameter string be appended directly, giving
		// "?start=0&rows=20&accessToken=...".
		String url = String.format("%s?start=%s&rows=%s&", http, start+"", rows+"");
		// An empty token is sent both when no signon info exists and when its token is empty.
		String accessToken = BaseApplication.mApp.getmSignonInfo()==null ? ""
				: ! TextUtils.isEmpty(BaseApplication.mApp.getmSignonInfo()
						.getToken()) ? BaseApplication.mApp.getmSignonInfo()
						.getToken() : "";
		// -1 stands for a signed-out user in customerId.
		int customerId = BaseApplication.mApp.getmSignonInfo()==null ? -1 : BaseApplication.mApp.getmSignonInfo().getCustomerId().intValue();
		String parameter = String
				.format("accessToken=%s&customerId=%s&devType=%s&devid=%s", 
						accessToken,
						customerId,
						devType,
						BaseApplication.decviceID);
		// The sign covers only these four fields in this order, joined to the payment key with
		// '&'; start and rows are not signed.
		String sign = MD5Signature.md5(parameter + "&" + Constants.PAYMENT_MD5KEY);
		url = url + parameter+"&sign="+sign;
		VodLog.i(TAG, TAGCLASS + "--getTrades--url==" + url);
		GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(
				addPubicParams(url), OrderBean.class, null, null, callback,	callback);
		mClient.addRequest(request);
	}
	
	/**获取专题详情
	 * @param topicId 专题id
	 * @param http 获取专题详情的url
	 */
	public void getTopicDetails(String topicId, String http, ApiCallback callback) {
		String url = String.format("%s?topicId=%s&new_topic=1", http, topicId);
		// Public fields are added first, then addLogParams adds the pending source and object
		// fields and clears them.
		url = addPubicParams(url);
		url = addLogParams(url);
		GsonRequest<TopicDetail> request = new GsonRequest<TopicDetail>(url, TopicDetail.class, null, null, callback, callback);
		mClient.addRequest(request);
	}

	public void search(String http, String id, String start, 
			String rows, String params, String devid, String uuid, 
			ApiCallback callback) {
		// id is joined to http without a separator, so http must already end with whatever
		// separator the address needs.
		String url = String.format("%s?start=%s&rows=%s", http + id, start, rows);
		if (!TextUtils.isEmpty(params)) {
			// params is appended as is after rows, so it must start with '&' to form separate
			// query fields.
			url += params;

		}
		url = addPubicParams(url);
		url = addLogParams(url);
		VodLog.i(TAG, TAGCLASS + "--search--url==" + url);
		GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(
				url, SearchResult.class, null, null, callback, callback);
		mClient.addRequest(request);
	}
	
	/**
	 * @param start
	 * @param rows
	 * @param devType
	 * @param valid
	 * @param callback
	 */
	public void getAllPaidMovies(String start,String rows, String devType, String valid, ApiCallback callback) {

		String http = GetInItDataUtil.getHttp(context, 5013);
		// Like getTrades, the trailing '&' joins the signed string, which here also carries valid
		// as a fifth signed field.
		String url = String.format("%s?start=%s&rows=%s&", http, start, rows);
		String accessToken = BaseApplication.mApp.getmSignonInfo()==null ? ""
				: ! TextUtils.isEmpty(BaseApplication.mApp.getmSignonInfo()
						.getToken()) ? BaseApplication.mApp.getmSignonInfo()
						.getToken() : "";
		int customerId = BaseApplication.mApp.getmSignonInfo()==null? -1 : BaseApplication.mApp.getmSignonInfo().getCustomerId().intValue();
		String parameter = String
				.format("accessToken=%s&customerId=%s&devType=%s&devid=%s&valid=%s", 
						accessToken,
						customerId, 
						devType, 
						BaseApplication.decviceID, 
						valid);
		String sign = MD5Signature.md5(parameter + "&" + Constants.PAYMENT_MD5KEY);
		url = url + parameter+"&sign="+sign;
		VodLog.i(TAG, TAGCLASS + "--search--url==" + url);
		GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(
				addPubicParams(url), SearchResult.class, null, null, callback, callback);
		mClient.addRequest(request);
	}
	
	/**
	 * 获取详情页信息
	 * @param http
	 * @param id 影片id
	 * @param callback
	 */
	public void detailsPageNew(String http, String id, ApiCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		// The id becomes the last path segment, and the public and log fields are then added as
		// the query.
		String serlizeURL= String.format("%s/%s", http, id);
		VodLog.i("url==" + serlizeURL);
		serlizeURL = addPubicParams(serlizeURL);
		serlizeURL = addLogParams(serlizeURL);
		GsonRequest<DetailsPage> request = new GsonRequest<DetailsPage>(
				serlizeURL, DetailsPage.class, null, null, callback, callback);
		// Calling addPubicParams again here only builds the log text and adds nothing, because
		// every public key is already in the URL.
		VodLog.d("detailsPage:" + addPubicParams(serlizeURL));
		mClient.addRequest(request);
	}

	public void postOrder(String http, Map<String, String> map, ApiCallback callback) {
		// The caller's map is changed: public fields, accessToken and sign are all written into
		// it, and the same map becomes the POST body.
		map.putAll(addParamsMap());
		
		map.put("accessToken", BaseApplication.mApp.getmSignonInfo() == null ? ""
				: !TextUtils.isEmpty(BaseApplication.mApp.getmSignonInfo().getToken()) ? BaseApplication.mApp.getmSignonInfo().getToken()
						: "");
		
		// addParamsMap already supplies devid, mac and subscriberId, so the caller's map must hold
		// resourceId, resourceType, priceId, fee and orderType for them to be signed; signed keys
		// missing from the map are left out of the signature.
		String[] disk = new String[] { "resourceId", "resourceType", "priceId", "fee", "devid", "mac", "subscriberId", "orderType", "accessToken"};
		String md5 = encryption(disk, map);
		map.put("sign", md5);
		
		EduLog.i(TAG, "MD5(sign) = " + md5);

		// POST form request to http as given; the public fields travel in the body, not in the
		// URL.
		GsonRequest<OrderPostBean> request = new GsonRequest<OrderPostBean>(
				Request.Method.POST, http, OrderPostBean.class, map, null, callback,
				callback);
		VodLog.d("pay", "订单生成 url+:" + http + " params:" + map.toString());
		mClient.addRequest(request);
	}
	
	/**
	 * 校验订单
	 * @param resourceId
	 * @param resourceType
	 * @param callback
	 */
	public void checkOrder(String resourceId, String resourceType, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 5015);
		
		String url = "";
		
		try {
			// devid and customerId are signed but not written into the query below; they reach the
			// server through addPubicParams, which takes them from the same BaseApplication values
			// that addParamsMap uses.
			String[] params = new String[]{"resourceId","resourceType", "devid", "customerId", "accessToken", "devType"};
			Map<String, String> map = new HashMap<String, String>();
			map.put("resourceId", resourceId);
			map.put("resourceType", resourceType);
			map.put("accessToken", BaseApplication.mApp.getmSignonInfo() == null ? ""
							: !TextUtils.isEmpty(BaseApplication.mApp
									.getmSignonInfo().getToken()) ? BaseApplication.mApp
									.getmSignonInfo().getToken() : "");
			map.put("devType", "1");
			// addParamsMap has none of the four keys set above, so merging it afterward overwrites
			// nothing.
			map.putAll(addParamsMap());
			String md5 = encryption(params, map);
			// The query repeats the same resourceId, resourceType, devType "1" and accessToken
			// values that went into the signature.
			url = 
					String.format("%s?resourceId=%s&resourceType=%s&devType=%s&accessToken=%s&sign=%s", 
							http, 
							resourceId,
							resourceType, 
							"1", 
							BaseApplication.mApp.getmSignonInfo() == null ? ""
									: !TextUtils.isEmpty(BaseApplication.mApp
											.getmSignonInfo().getToken()) ? BaseApplication.mApp
											.getmSignonInfo().getToken() : "",
							md5);

		} catch (Exception e) {
			e.printStackTrace();
		}
		GsonRequest<OrderCheckedBean> request = new GsonRequest<OrderCheckedBean>(addPubicParams(url),
				OrderCheckedBean.class, null, null, callback, callback);
		mClient.addRequest(request);

	}

	/** 获取指定影片价格
	 * @param resourceId 资源id
	 * @param resourceType 资源type
	 */
	public void getPrice(String resourceId, String resourceType, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 1009);
		// resourceType and resourceId are appended without URL encoding.
		String url = http + "?resourceType=" + resourceType + "&resourceId=" + resourceId;
		GsonRequest<Price> request = new GsonRequest<Price>(
				addPubicParams(url), Price.class, null, null, callback, callback);
		mClient.addRequest(request);
	}
	/*
	 * 获取频道信息
	 */
	public void getNewUiInitData(String domainname, ApiCallback<InitializationNew> callback) {
		String masterviewUrl;
		// A non-empty domainname is saved in SETTING_PREF so later calls with an empty one reuse
		// it; otherwise the saved address is used, or the built-in default when none was saved.
		if (!TextUtils.isEmpty(domainname)) {

			masterviewUrl = domainname;
			SharedPreferences sp = context.getSharedPreferences(
					"SETTING_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("domainname", domainname);
			// commit writes synchronously, so the address is saved before the request is built.
			editor.commit();
		} else {
			SharedPreferences sp = context.getSharedPreferences(
					"SETTING_PREF", Context.MODE_PRIVATE);

			masterviewUrl = sp.getString("domainname",
					"http://vod-service.example/frontpage/api/master_views3_0");
		}

		// The object fields are set just before addLogParams, so this request reports object type
		// 1002 and no object id; addLogParams then clears them.
		BaseApplication.sObjectId = "";
		BaseApplication.sObjectType = 1002;
		BaseApplication.sObjectMessage = "";
		
		masterviewUrl = addPubicParams(masterviewUrl);
		masterviewUrl = addLogParams(masterviewUrl);
		GsonRequest<InitializationNew> request = new GsonRequest<InitializationNew>(
				masterviewUrl, InitializationNew.class, null, null, callback,
				callback);
		mClient.addRequest(request);
	}
	
	/**
	 * 获取二维码视频信息
	 * @param id
	 * @param CallBack
	 */
	public void getZxingVideoData(String id, ApiCallback CallBack){
		String http = GetInItDataUtil.getHttp(context, 1013);
		try {
			// Only id is URL-encoded; if encoding throws, the raw id is sent.
			id = URLEncoder.encode(id,"utf-8");
			VodLog.i("VoDHttpClient", "getZxingVideoData,after encode,id="+id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = http + "?videoId=" + id;
		VodLog.i(TAG, TAGCLASS + "getCategoryInfo--url==" + url);
		GsonRequest<ZxingVideoInfo> request = new GsonRequest<ZxingVideoInfo>(
				Request.Method.GET, addPubicParams(url), ZxingVideoInfo.class, null, null, CallBack, CallBack);
		mClient.addRequest(request);
	}
	
	/**
	 * 获取二维码视频完成信息
	 * @param mediaId
	 * @param videoId
	 * @param callback
	 */
	public void getZxingVideoCompleteData(String mediaId, String videoId, ApiCallback callback){
		String http = GetInItDataUtil.getHttp(context, 1014);
		// Unlike getZxingVideoData, these ids are appended without encoding.
		String url = http + "?videoId=" + videoId + "&mediaId=" + mediaId;
		VodLog.i(TAG, TAGCLASS + "getCategoryInfo--url==" + url);
		GsonRequest<ZxingVideoRelateInfo> request = new GsonRequest<ZxingVideoRelateInfo>(
				Request.Method.GET, addPubicParams(url), ZxingVideoRelateInfo.class, null, null, callback, callback);
		mClient.addRequest(request);
	}

	public void getMedias(String media_ids, String http, String devid,
			String uuid, ApiCallback callback) {
		String url = String.format("%s?media_ids=%s", http, media_ids);
		VodLog.i(TAG, TAGCLASS + "getMedias--url==" + url);
		// Sent as POST with no body map, so media_ids reach the server only through the query
		// string.
		GsonRequest<GetMediasResult> request = new GsonRequest<GetMediasResult>(
				Request.Method.POST, addPubicParams(url), GetMediasResult.class, null, null,
				callback, callback);
		mClient.addRequest(request);
	}

	public void getVIPDetail(String vipID, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 1008);
		String url = addPubicParams(String.format("%s/%s", http, vipID));
		url = addLogParams(url);
		GsonRequest<VipDetail> request = new GsonRequest<VipDetail>(
				Request.Method.GET, url, VipDetail.class, null, null, callback,
				callback);
		mClient.addRequest(request);
	}

	public void voteMedia(String mediaID) {
		String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 3010);
		String url = addPubicParams(String.format("%s?mediaId=%s", http, mediaID));
		// Both callbacks are null, so the reply is neither parsed for anyone nor reported.
		GsonRequest<String> request = new GsonRequest<String>(
				Request.Method.GET, url, String.class, null, null, null,
				null);
		mClient.addRequest(request);
	}

	public void getFigureDefinition(Context context, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 9000);
		String url = addPubicParams(String.format("%s?", http));
		VodLog.i("getFigureDefinition--url==" + url);
		GsonRequest<FigureDefinition> request = new GsonRequest<FigureDefinition>(
				Request.Method.GET, url, FigureDefinition.class, null, null, callback,
				callback);
		mClient.addRequest(request);
	}

	public void getLastChannel(Context context, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 9001);
		// Resolves the address for key 9001 and hands off to the overload that builds the URL.
		getLastChannel(http, callback);
	}
	
	public void getLastChannel(String http, ApiCallback callback) {

		// Role fields go in first, so addPubicParams finds "customerId=" and "devid=" already
		// present and keeps these values instead of its own.
		String url = http + "?" + getRolePubicParams();
		VodLog.i("getLastChannel--url==" + url);
		url = addPubicParams(url);
		GsonRequest<Channel> request = new GsonRequest<Channel>(
				Request.Method.GET, url, Channel.class, null, null, callback, callback);
		mClient.addRequest(request);
	}

	public void postSelectFigure(Context context, String media_ids, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 9002);
		// media_ids is appended after '&' as raw query text, so it must already be in key=value
		// form.
		String url = http + "?" + getRolePubicParams() + "&" + media_ids;
		VodLog.i(TAG, TAGCLASS + "postSelectFigure--url==" + url);
		GsonRequest<Channel> request = new GsonRequest<Channel>(
				Request.Method.GET, addPubicParams(url), Channel.class, null, null, callback,
				callback);
		mClient.addRequest(request);
	}

	public void postSelectChannel(Context context, int channelID) {
		// Channel ids of zero or below are ignored and no request is sent.
		if (channelID > 0) {
			String http = GetInItDataUtil.getHttp(context, 9003);
			String url = http + "?" + getRolePubicParams() + "&channel_id="
					+ channelID;
			VodLog.i(TAG, TAGCLASS + "postSelectChannel--url=="
					+ url);
			GsonRequest<Channel> request = new GsonRequest<Channel>(
					Request.Method.GET, addPubicParams(url), Channel.class, null, null,
					null, null);
			mClient.addRequest(request);
		}
	}

	public void getCollectedChannel(Context context,
			ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 9008);
		String url = http + "?" + getRolePubicParams();
		VodLog.i("getCollectedChannel--url==" + url);
		GsonRequest<CollectedRoleChannel> request = new GsonRequest<CollectedRoleChannel>(
				Request.Method.GET, addPubicParams(url), CollectedRoleChannel.class, null, null,
				callback, callback);
		mClient.addRequest(request);
	}

	public void postCollectChannel(Context context, String channelID) {
		String http = GetInItDataUtil.getHttp(context, 9006);
		String url = http + "?" + getRolePubicParams() + "&channel_id="
				+ channelID;
		VodLog.i(TAG, TAGCLASS + "postCollectChannel--url=="
				+ url);
		// POST with the channel in the query string and no callbacks, so the result is not
		// reported.
		GsonRequest<Channel> request = new GsonRequest<Channel>(
				Request.Method.POST, addPubicParams(url), Channel.class, null, null,
				null, null);
		mClient.addRequest(request);
	}

	public void postCancelCollectChannel(Context context, String channelID) {
		String http = GetInItDataUtil.getHttp(context, 9007);
		String url = http + "?" + getRolePubicParams() + "&channel_id="
				+ channelID;
		VodLog.i(TAG, TAGCLASS
				+ "postCancelCollectChannel--url==" + url);
		GsonRequest<Channel> request = new GsonRequest<Channel>(
				Request.Method.POST, addPubicParams(url), Channel.class, null, null,
				null, null);
		mClient.addRequest(request);
	}

	public void getCategoryInfo(Context context, String id,
			ApiCallback CallBack) {
		String http = GetInItDataUtil.getHttp(context, 9004);
		// The id is a path segment followed by '?', so addPubicParams joins every public field
		// with '&'.
		String url = addPubicParams(String.format("%s/%s?", http, id));
		url = addLogParams(url);
		VodLog.i(TAG, TAGCLASS + "getCategoryInfo--url==" + url);
		GsonRequest<CategoryInfo> request = new GsonRequest<CategoryInfo>(
				Request.Method.GET, url, CategoryInfo.class, null, null, CallBack,
				CallBack);
		mClient.addRequest(request);
	}

	public void getCategoryBrand(Context context, String brandId,
			String id, ApiCallback CallBack) {
		String http = GetInItDataUtil.getHttp(context, 9005);
		String url = addPubicParams(String.format("%s/%s/%s?", http, brandId, id));
		url = addLogParams(url);
		VodLog.i(TAG, TAGCLASS + "getCategoryBrand--url==" + url);
		GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(
				Request.Method.GET, url, SearchResult.class, null, null, CallBack,
				CallBack);
		mClient.addRequest(request);
	}
	
	/**
	 * The URL is not passed through addPubicParams; public fields are added to the POST body only
	 * when addPublicParams is true, and they are merged into the caller's map.
	 */
	public void uploadInfo(Context context, Map<String, String> map, boolean addPublicParams, ApiCallback callback) {
		String url = GetInItDataUtil.getHttp(context, 1012);
		if (addPublicParams) {
			map.putAll(addParamsMap());
		}
		VodLog.i(TAG, TAGCLASS + "uploadInfo--url==" + url);
		GsonRequest<Object> request = new GsonRequest<Object>(Request.Method.POST,
				url, Object.class, 
				map, null, callback, callback);
		mClient.addRequest(request);
	}
	
	public void playNotify(Map<String, String> params) {
		String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 3011);
		url = addPubicParams(url);
		// Uses the map overload, which, unlike the one-argument addLogParams, leaves the
		// BaseApplication source and object fields untouched.
		url = addLogParams(url, params);
		GsonRequest<String> request = new GsonRequest<String>(
				Request.Method.GET, url, String.class, null, null, null,
				null);
		mClient.addRequest(request);
	}
	
	public void getHelpGuide(Context context, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 1010);
		String url = addPubicParams(http);
		GsonRequest<PersonalHelp> request = new GsonRequest<PersonalHelp>(
				addPubicParams(url), PersonalHelp.class, null, null,
				callback, callback);
		mClient.addRequest(request);
	}

	/**
	 * Builds the public fields as a map for POST bodies and signing. Unlike addPubicParams, mac
	 * comes from GetDeviceConfig and DeviceCode is not passed through AndroidUtils.encode; no
	 * value is URL-encoded.
	 */
	public Map<String, String> addParamsMap() {
		Map<String, String> map = new HashMap<String, String>();
		// uuid
		map.put("uuid", "" + BaseApplication.mApp.getUserId());
		// subscriber
		map.put("subscriberId", BaseApplication.mApp.getmSignonInfo() == null ? "-1"
						: "" + BaseApplication.mApp.getmSignonInfo().getSubscriberId());
		// customerId
		map.put("customerId", BaseApplication.mApp.getmSignonInfo() == null ? "-1"
						: "" + BaseApplication.mApp.getmSignonInfo().getCustomerId());
		map.put("mac", GetDeviceConfig.getMacAddress(BaseApplication.mContext));
		map.put("devid", BaseApplication.decviceID);
		map.put("version", "00.003.002");
		map.put("DeviceCode", BaseApplication.mDeviceCode);
		map.put("DeviceOs", BaseApplication.mDeviceOs);
		map.put("DeviceOsVersion", BaseApplication.mDeviceOsVersion);
		map.put("APPPackage", BaseApplication.pkgname);
		map.put("PFAPPCode", BaseApplication.versioncode);
		map.put("APPVersionName", BaseApplication.versionName);
		map.put("ChannelId", "" + BaseApplication.currentChannelID);
		map.put("model_id", getModelId());
		map.put("distribute_id", getDistributeId());
		return map;
	}
	/**
	 * 回调参数的报文加密算法
	 * @param args		要拼接成报文的参数复数集合
	 * @param params	与参数结合所对应的值集合
	 * @return
	 */
	private String encryption(String[] args, Map<String, String> params){		
		// Sorts the caller's array in place, by case-sensitive String order, so the signed string
		// does not depend on the order in the array.
		Arrays.sort(args);		
		String md5Result = "";
		String result = "";		
		// Keys missing from params are skipped; for example, sorted keys devid, fee and resourceId
		// with values D, 100 and R give "&devid=D&fee=100&resourceId=R".
		for(String key : args){
			if (params.containsKey(key)){
				String value = params.get(key);
				result +=  "&" + key + "=" +value;
			} 
		}
		
		// The payment key is appended last, after its own '&'.
		md5Result = result + "&" +Constants.PAYMENT_MD5KEY;
		
		// Removes the leading '&' left by the first key, so the hashed text starts with the first
		// "key=value".
		if(md5Result.length()>0)
			md5Result = md5Result.substring(1);
		
		md5Result = MD5Signature.md5(md5Result);
		EduLog.i(TAG, "encryption --- " + md5Result);
		return md5Result;
	}
	
	private String getRolePubicParams() {
		SignonInfo signonInfo = BaseApplication.mApp.getmSignonInfo();
		String param;
		// customerId is sent only when the signon flag is 0; in every other case customerId=0 is
		// sent with the device id.
		if ((signonInfo != null) && (signonInfo.getSignonFlag() == 0)) {
			param = "customerId=" + signonInfo.getCustomerId() + "&devid="
					+ BaseApplication.decviceID;
		} else {
			param = "customerId=0" + "&devid=" + BaseApplication.decviceID;
		}
		return param;
	}
	
	private String addPubicParams(String url) {
		// The map is a HashMap, so the order in which missing fields are appended is not fixed.
		Map<String, String> map = new HashMap<String, String>();
		// uuid
		map.put("uuid", "" + BaseApplication.mApp.getUserId());
		map.put("mac", BaseApplication.macAddress);
		map.put("devid", BaseApplication.decviceID);
		map.put("version", "00.003.002");
		map.put("subscriberId", BaseApplication.mApp.getmSignonInfo() == null ? "-1"
						: "" + BaseApplication.mApp.getmSignonInfo().getSubscriberId());
		map.put("customerId", BaseApplication.mApp.getmSignonInfo() == null ? "-1"
						: "" + BaseApplication.mApp.getmSignonInfo().getCustomerId());
		// Unlike addParamsMap, DeviceCode goes through AndroidUtils.encode here, and mac comes
		// from BaseApplication.macAddress.
		map.put("DeviceCode", AndroidUtils.encode(BaseApplication.mDeviceCode));
		map.put("DeviceOs", BaseApplication.mDeviceOs);
		map.put("DeviceOsVersion", BaseApplication.mDeviceOsVersion);
		map.put("APPPackage", BaseApplication.pkgname);
		map.put("PFAPPCode", BaseApplication.versioncode);
		map.put("APPVersionName", BaseApplication.versionName);
		map.put("ChannelId", "" + BaseApplication.currentChannelID);
		map.put("model_id", getModelId());
		map.put("distribute_id", getDistributeId());
		String publicUrl = url;
		for (String key : map.keySet()) {
			// A field is skipped when "key=" already appears in the URL, so values the caller put
			// in win and repeated calls add nothing. The first field appended to "/p" starts with
			// '?' and later ones with '&'.
			if (!publicUrl.contains(key + "=")) {
				if (publicUrl.contains("?")) {
					publicUrl += "&" + key + "=" + map.get(key);
				} else {
					publicUrl += "?" + key + "=" + map.get(key);
				}
			}
		}
		return publicUrl;
	}

	private String addLogParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		String sourceId = BaseApplication.sSourceId;
		try {
			// Only source id and source detail are URL-encoded; the object id and object detail
			// are appended as stored.
			sourceId = URLEncoder.encode(sourceId,"utf-8");
			VodLog.i("VoDHttpClient", "addLogParams,after encode,sourceId="+sourceId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sourceDetail = BaseApplication.sSourceMessage;
		try {
			sourceDetail = URLEncoder.encode(sourceDetail,"utf-8");
			VodLog.i("VoDHttpClient", "addLogParams,after encode,sourceDetail="+sourceDetail);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("SourceID", sourceId);
		// A type of 0 becomes an empty string, and the loop below skips empty values, so type 0 is
		// never sent.
		map.put("SourceType", BaseApplication.sSourceType == 0 ? "" : (String.valueOf(BaseApplication.sSourceType)));
		map.put("SourceDetail", sourceDetail);
		map.put("ObjectId", BaseApplication.sObjectId);
		map.put("ObjectType", BaseApplication.sObjectType == 0? "" : (String.valueOf(BaseApplication.sObjectType)));
		map.put("ObjectDetail", BaseApplication.sObjectMessage);

		String publicUrl = url;
		for (String key : map.keySet()){
			if(!TextUtils.isEmpty(map.get(key))){
				// This check looks for the bare key without "=", so any occurrence of the name
				// anywhere in the URL stops the field from being added.
				if (!publicUrl.contains(key)) {
					if (publicUrl.contains("?")) {
						publicUrl += "&" + key + "=" + map.get(key);
					} else {
						publicUrl += "?" + key + "=" + map.get(key);
					}
				}
			}
		}
		// the log parameters are consumed by a single request
		BaseApplication.sSourceId = "";
		BaseApplication.sSourceType = 0;
		BaseApplication.sSourceMessage = "";
		BaseApplication.sObjectId = "";
		BaseApplication.sObjectType = 0;
		BaseApplication.sObjectMessage = "";
		EduLog.i(publicUrl);
		Log.i("dev", " 11 "+publicUrl);
		return publicUrl;
	}
	
	/**
	 * 若参数为空或者url已包含参数名则不加入该参数
	 * @param url
	 * @param params
	 * @return
	 */
	private String addLogParams(String url, Map<String, String> params) {
		String publicUrl = url;
		// A null url or params returns url unchanged and logs an error instead of appending.
		if(params != null && url != null){
			for (String key : params.keySet()){
				if(!TextUtils.isEmpty(params.get(key))){
					if (!publicUrl.contains(key)) {
						if (publicUrl.contains("?")) {
							publicUrl += "&" + key + "=" + params.get(key);
						} else {
							publicUrl += "?" + key + "=" + params.get(key);
						}
					}
				}		
			}
			VodLog.i("addLogParams url ==>" + publicUrl);
		}else{
			Log.e(TAG, "addLogParams --- map = " + params + ", url = " + publicUrl);
		}
		
		return publicUrl;
	}
	
	public String getModelId()
	{
		// Reads the model id from the default shared preferences, or "0" when none was saved.
		SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this.context);
		return sp.getString(Constants.init_model_id, "0");
	}

	private String getDistributeId()
	{
		// StringUtils.isEmpty treats null and "" alike, so an empty result from the APK is looked
		// up again on the next call.
		if(StringUtils.isEmpty(mDistributeId))
		{
			mDistributeId = AndroidUtils.getChannelFromApk(context);
		}
		return mDistributeId;
	}

	/**
	 * Every endpoint method queues through here via mClient; requests are not tagged, so cancel
	 * can only match them by URL text.
	 */
	public void addRequest(Request request) {
		mRequestQueue.add(request);
	}
	
	/**检查账号信息
	 */
	public void checkAccount(Context context, ApiCallback callback) {
		String http = GetInItDataUtil.getHttp(context, 1011);
		// The account check sends only the public fields, added to the address stored for key
		// 1011.
		String url = addPubicParams(http);
		VodLog.i("VoDHttpClient", TAGCLASS + "checkAccount--url==" + url);
		GsonRequest<ResponseResult> request = new GsonRequest<ResponseResult>(
				Request.Method.GET, url, ResponseResult.class, null, null, callback,
				callback);
		mClient.addRequest(request);
	}
}
