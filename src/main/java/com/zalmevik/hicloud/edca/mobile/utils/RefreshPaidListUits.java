/*
 * Keeps an in-memory cache of what the user has bought and answers paid checks from it.
 * getPaidList requests the purchased items through VoDHttpClient. On success it rebuilds
 * BaseApplication.paidList and the two static maps: paidVideoSet keyed by media id, and paidVipSet
 * keyed by the VIP id as a string. The static query methods read only those maps, so they report
 * false or null until a refresh succeeds, and clearPaidList empties them again.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.ZxingVideoRelateInfo;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RefreshPaidListUits {

    /**
     * Rebuilt on each successful refresh, with MediaInfo ids as keys.
     */
    public static HashMap<String, MediaInfo> paidVideoSet = new HashMap<String, MediaInfo>();// 已购买课程

    /**
     * Keys are VIP ids written as decimal strings, so int ids are turned into strings with "" + id
     * before lookup.
     */
    public static HashMap<String, SearchResult.VipsEntity> paidVipSet = new HashMap<String, SearchResult.VipsEntity>();// 已经购买vip会员

    private Context mContext;

    public static RefreshPaidListUits instance = null;

    private RefreshPaidListUits(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The Context passed on the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static RefreshPaidListUits getInstance(Context mContext) {
        if (instance == null) {
            instance = new RefreshPaidListUits(mContext);
        }
        return instance;
    }

    /**
     * 获取已购买课程列表
     */
    public void getPaidList(final AfterFreshPaidListener listener) {

        // The listener fires after either a response or a Volley error. If getClient or the
        // request call throws, the exception is only logged and the listener is not called.
        VoDHttpClient mClient;
        try {
            mClient = VoDHttpClient.getClient(mContext);
            mClient.getAllPaidMovies("0", "1000", "1", "1",
                    new ApiCallback<SearchResult>() {
                        @Override
                        public void onResponse(SearchResult response) {
                            EduLog.i("all_paidlist", "RefreshPaidListUits  ==" + response.getTotal());
                            MediaInfo media = null;
                            if (BaseApplication.paidList == null) {
                                BaseApplication.paidList = new ArrayList<MediaInfo>();
                            }
                            // Cleared before refilling, so a response with no medias leaves an
                            // empty list rather than old entries.
                            BaseApplication.paidList.clear();
                            if (response.getMedias() != null && response.getMedias().length > 0) {
                                for (int i = 0; i < response.getMedias().length; i++) {
                                    media = response.getMedias()[i];
                                    BaseApplication.paidList.add(media);
                                }
                            }

                            if (paidVideoSet == null) {
                                paidVideoSet = new HashMap<String, MediaInfo>();
                            }
                            // A repeated id in the response overwrites the earlier entry.
                            paidVideoSet.clear();
                            if (response.getMedias() != null && response.getMedias().length > 0) {
                                for (MediaInfo mediaInfo : response.getMedias()) {
                                    paidVideoSet.put(mediaInfo.getId(), mediaInfo);
                                }
                            }
                            if (paidVipSet == null) {
                                paidVipSet = new HashMap<String, SearchResult.VipsEntity>();
                            }
                            paidVipSet.clear();
                            if (response.getVips() != null && response.getVips().length > 0) {
                                for (SearchResult.VipsEntity vipIds : response.getVips()) {
                                    paidVipSet.put("" + vipIds.getId(), vipIds);
                                }
                            }
                            // Set only on success, so an error leaves the previous refresh time
                            // and the caches unchanged.
                            BaseApplication.paidListRefreshTime = new Date().getTime();
                            afterRequest();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EduLog.i("all_paidlist", "postOrder:VolleyError=" + error);
                            afterRequest();
                        }

                        private void afterRequest() {
                            if (listener != null) {
                                listener.afterFreshPaidListener();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.i("all_paidlist", "postOrder:VolleyError=" + e.getMessage());
        }
    }

    /**
     * 判断课程是否已经支付
     *
     * @param id 课程id
     */
    public static boolean isClassPaid(String id) {
        if (paidVideoSet != null && id != null && paidVideoSet.containsKey(id)) {
            return true;
        }

        return false;
    }

    /**
     * 判断vip是否支付
     *
     * @param id vip id
     */
    public static boolean isVipPaid(String id) {
        if (paidVipSet != null && id != null && paidVipSet.containsKey(id)) {
            return true;
        }

        return false;
    }


    /**
     * 判断课程是否支付
     *
     * @param id
     */
    public static boolean isPaid(String id, int[] vipIDs) {
        // Paid if any listed VIP membership is owned or the item itself was bought. For example,
        // vipIDs {3,7} with "7" in paidVipSet returns true even when id is not in paidVideoSet.
        if (getPaidVipIndex(vipIDs) >= 0 || isClassPaid(id)) {
            return true;
        }
        return false;
    }

    /**
     * 判断课程是否支付
     *
     * @param mediaInfo
     */
    public static boolean isPaid(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            String id = mediaInfo.getId();
            // A VIP item is checked by its own id. Any other type can also count as paid through
            // one of its listed VIP ids.
            if (mediaInfo.getTypeCode() == 1008) {//1008是vip
                return isVipPaid(id);
            } else {
                return isPaid(id, mediaInfo.getVip_id());
            }
        }
        return false;
    }


    public static boolean isZxingPaid(ZxingVideoRelateInfo.ZxingMediaInfo mediaInfo) {
        if (mediaInfo != null) {
            // The numeric id becomes a string to match the paidVideoSet keys.
            return isPaid(String.valueOf(mediaInfo.getId()), mediaInfo.getVip_id());
        }
        return false;
    }

    /**
     * 返回第一个已支付vip在数组中的下标，没有则返回-1
     *
     * @param vipIDs
     */
    public static int getPaidVipIndex(int[] vipIDs) {
        if (vipIDs != null && paidVipSet != null) {
            for (int i = 0; i < vipIDs.length; i++) {
                int vipId = vipIDs[i];
                // Returns the first match in array order. For example, {5,9} with only "9" paid
                // gives 1.
                if (paidVipSet.containsKey("" + vipId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getPaidVipIndex, but returns the stored entity of the first paid VIP id, or
     * null.
     */
    public static SearchResult.VipsEntity getPaidVipInfo(int[] vipIDs) {
        if (vipIDs != null && paidVipSet != null) {
            for (int i = 0; i < vipIDs.length; i++) {
                int vipId = vipIDs[i];
                if (paidVipSet.containsKey("" + vipId)) {
                    return paidVipSet.get("" + vipId);
                }
            }
        }
        return null;
    }

    /**
     * 获取已支付媒体信息
     *
     * @param id
     */
    public static MediaInfo getPaidMediaInfo(String id) {
        if (paidVideoSet != null && id != null && paidVideoSet.containsKey(id)) {
            return paidVideoSet.get(id);
        }

        return null;
    }

    /**
     * 根据vip id获取已支付的会员信息
     */
    public static SearchResult.VipsEntity getVipZonePaid(String id) {
        // Expects the VIP id already as a string key.
        if (paidVipSet != null && paidVipSet.containsKey(id)) {
            return paidVipSet.get(id);
        }

        return null;
    }

    /**
     * Called by getPaidList once the request ends, whether it succeeded or failed.
     */
    public interface AfterFreshPaidListener {
        public void afterFreshPaidListener();
    }

    /**
     * 清空已支付状态
     */
    public static void clearPaidList() {
        // Only the two maps are emptied; BaseApplication.paidList and the refresh time stay as
        // they are.
        paidVideoSet.clear();
        paidVipSet.clear();
    }

}
