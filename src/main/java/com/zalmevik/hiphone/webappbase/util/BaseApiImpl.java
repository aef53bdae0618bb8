/*
 * Static lookups for app metadata and start URLs, read from BaseAppManage's application and its
 * pluggable API. Every method catches any exception and returns a default instead: 0 for resource
 * ids, an empty string for names and URLs, and null for the app type. Callers must treat those
 * defaults as "not available". The app type from BaseAppManage decides which name resource and
 * which URL string are used.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.net.Uri;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;
import com.zalmevik.hiphone.webappbase.pay.PayManager;

public class BaseApiImpl {
    public static int getAppIcon() {
        // 0 is never a valid Android resource id, so it marks failure, for example when
        // application is still null.
        int result = 0;
        try {
            result = BaseAppManage.application.getApplicationInfo().icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAppName() {
        String result = "";
        try {
            result = BaseAppManage.application.getApplicationInfo().
                    loadLabel(BaseAppManage.application.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppNameRes() {
        int result = 0;
        try {
            // A share build takes priority over the app type and always gets the share name.
            if (UtilTools.isShareApp(BaseAppManage.application)) {
                result = R.string.vod_share_name;
            } else {
                switch (BaseAppManage.appManage.getiBaseApi().getAppType()) {
                    // READ and any type not listed leave the result at 0.
                    case READ:
                        break;
                    case VOD:
                        result = R.string.vod_name;
                        break;
                    case EDU:
                        result = R.string.vod_edu_name;
                        break;
                    case SHOP:
                        result = R.string.vod_shop_name;
                        break;
                    case H5GAME:
                        result = R.string.vod_h5game_name;
                        break;
                    case SMARTJU:
                        result = R.string.vod_smart_ju_name;
                        break;
                    case SEARCH:
                        result = R.string.vod_search_name;
                        break;
                    case JUHOME:
                    	result = R.string.vod_juhome_name;
                        break;
                    default:
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getWebUrl(AppTypeEnum appType) {
        String result = "";
        try {
            // A null appType makes the switch throw, which is caught, so the result stays empty.
            switch (appType) {
                case VOD:
                    String vodUrl = "";
                    // Only VOD picks its URL by network environment; any environment other than
                    // SIT or UT gets the official URL.
                    Const.NetworkTypeEnum network = UtilTools.getNetworkType();
                    switch (network) {
                        case OFFICIAL:
                            vodUrl = BaseAppManage.application.getString(R.string.default_url_vod);
                            break;
                        case SIT:
                            vodUrl = BaseAppManage.application.getString(R.string.sit_url_vod);
                            break;
                        case UT:
                            vodUrl = BaseAppManage.application.getString(R.string.ut_url_vod);
                            break;
                        default:
                            vodUrl = BaseAppManage.application.getString(R.string.default_url_vod);
                            break;
                    }
                    // Parsing and rebuilding lets appendQueryParameter add ssr=1 with the right
                    // separator: a URL with no query gets ?ssr=1, one with a query gets &ssr=1.
                    Uri.Builder uriBuilder = Uri.parse(vodUrl).buildUpon();
                    uriBuilder.appendQueryParameter("ssr", "1");
                    vodUrl = uriBuilder.toString();
                    result = vodUrl;
                    break;
                case READ:
                    result = BaseAppManage.application.getString(R.string.default_juhaokan_url);
                    break;
                case SHOP:
                    result = BaseAppManage.application.getString(R.string.default_url_shop);
                    break;
                case EDU:
                    String eduUrl = BaseAppManage.application.getString(R.string.default_url_edu);
                    // The EDU home URL is rewritten further by PayManager before it is returned.
                    eduUrl = PayManager.getInstance().formatEduHomeUrl(eduUrl);
                    result = eduUrl;
                    break;
                case H5GAME:
                    result = BaseAppManage.application.getString(R.string.default_url_h5game);
                    break;
                case SMARTJU:
                    result = BaseAppManage.application.getString(R.string.default_url_smart_ju);
                    break;
                case ACCOUNT_ANONYMOUS:
                    String accountUrl = BaseAppManage.application.getString(R.string.default_url_anonymous);
                    if (UtilTools.isEduApp(BaseAppManage.application)) {
                        // Plain text replacement: if the URL does not contain serverCode=9006, it
                        // is returned unchanged.
                        accountUrl = accountUrl.replace("serverCode=9006", "serverCode=9002");
                    }
                    result = accountUrl;
                    break;
                case ACCOUNT_LOGINED:
                    String accountUrl2 = BaseAppManage.application.getString(R.string.default_url_logined);
                    if (UtilTools.isEduApp(BaseAppManage.application)) {
                        accountUrl2 = accountUrl2.replace("serverCode=9006", "serverCode=9002");
                    }
                    result = accountUrl2;
                    break;
                case JUHOME:
                	// No break here, so control falls through to default, which only breaks; the
                	// result is still the home URL set on this line.
                	result = BaseAppManage.application.getString(R.string.default_url_ju_home);
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static AppTypeEnum getAppType() {
        AppTypeEnum result = null;
        try {
            // Returns null, not a default type, when the manager or its API is not set up.
            result = BaseAppManage.appManage.getiBaseApi().getAppType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppStartUpBg() {
        int result = 0;
        try {
            // The resource id comes from the app's own API implementation; 0 if that call fails.
            result = BaseAppManage.appManage.getiBaseApi().getAppStartUpBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppLogoForAd() {
        int result = 0;
        try {
            // Same pattern as getAppStartUpBg, using the API's logo resource.
            result = BaseAppManage.appManage.getiBaseApi().getAppLogo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
