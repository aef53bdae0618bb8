/*
 * Represents one on-demand or live media item: title, summary, icon and poster URLs, catalogue and
 * vendor ids, paging counts, pricing flags, and start and end times. Only getImage_icon_url holds
 * logic, preferring the mobile icon URL over the general one whenever the mobile one is non-empty.
 * GetResult and SearchResult both carry arrays of these items. SearchResult.VipsEntity.toMediaInfo
 * builds instances from VIP entries.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 媒体信息包括 点播 直播
 */
public class MediaInfo implements Serializable {
    /**
     * Fixed stream version id: keeping it lets instances serialized earlier still be read after
     * compatible changes, while changing it makes them fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2384157700588043253L;

    private String id;//客户端使用
    private int category_id;
    private String timestamp;
    private int total;//总条数
    private int type;
    private String summary;
    /**
     * Typed as Object, so any value can be stored; when a MediaInfo is serialized, this value must
     * be Serializable or writing fails with NotSerializableException.
     */
    private Object relatedAppStartInfo;
    private String image_icon_url;
    private String position;

    private int is_new;
    private int count;        //漫画-一共多少章
    private int current;    //漫画-当前第几章
    /**
     * Held by reference: setVender_id stores the caller's array and getVender_id hands it back, so
     * edits on either side show through; vip_id behaves the same way.
     */
    private String vender_id[];
    private String image_post_url;
    /**
     * hl_start_index and hl_end_index default to 0 and are stored with no check against each other
     * or against any string length, so callers using them as bounds must check them first.
     */
    private int hl_start_index;
    private int hl_end_index;
    private String title;

    private int is_collect;//客户端 使用
    private int is_new_online;//客户端使用
    private int cache_time;
    private int[] vip_id;
    private int userId;
    private int is_series;
    private long modified_time;
    /**
     * deleted, is_discount, is_fee and is_limitFree are written as 0 explicitly. That is the same
     * value an int field gets by default, so an object built without setters reads 0 for each.
     */
    private int deleted=0;
    private String provider;
    private String program_id;
    private String episode_id;
    private ArrayList<FilterCell> filters;
    private int rate;
    private int time_length;
    private String update_mark;
    private int watch_count;
    private int is_discount=0;//1表示是折扣影片
    private int is_fee=0;//1表示收费影片
    /**
     * type_code and typeCode are separate fields with separate accessors. Setting one leaves the
     * other unchanged, and toMediaInfo in SearchResult fills only typeCode.
     */
    private int type_code;
    private int typeCode;
    public int getType_code() {
        return type_code;
    }

    public void setType_code(int type_code) {
        this.type_code = type_code;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public int getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(int is_fee) {
        this.is_fee = is_fee;
    }

    public int getIs_limitFree() {
        return is_limitFree;
    }

    public void setIs_limitFree(int is_limitFree) {
        this.is_limitFree = is_limitFree;
    }

    private int is_limitFree=0;//1表示是限免影片


    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public String getUpdate_mark() {
        return update_mark;
    }

    public void setUpdate_mark(String update_mark) {
        this.update_mark = update_mark;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public String getMobile_image_icon_url() {
        return mobile_image_icon_url;
    }

    public void setMobile_image_icon_url(String mobile_image_icon_url) {
        this.mobile_image_icon_url = mobile_image_icon_url;
    }

    /**
     * When non-empty, this value overrides image_icon_url in getImage_icon_url.
     */
    private String mobile_image_icon_url;

    public String getImage_icon_url() {
        // StringUtils.isNotEmpty is false only for null and zero-length strings. With mobile
        // "m.png" and general "g.png", the method returns "m.png". With the mobile value null or
        // "", it returns "g.png". A single space counts as non-empty and wins. A value stored
        // through setImage_icon_url is therefore hidden whenever a mobile URL is set.
        return StringUtils.isNotEmpty(mobile_image_icon_url)?mobile_image_icon_url:image_icon_url;
    }

    public void setImage_icon_url(String image_icon_url) {
        this.image_icon_url = image_icon_url;
    }

    public String getIs_new_media() {
        return is_new_media;
    }

    public void setIs_new_media(String is_new_media) {
        this.is_new_media = is_new_media;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
    private String is_new_media;

    public int getIs_new_online() {
        return is_new_online;
    }

    public void setIs_new_online(int is_new_online) {
        this.is_new_online = is_new_online;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getHl_start_index() {
        return hl_start_index;
    }

    public void setHl_start_index(int hl_start_index) {
        this.hl_start_index = hl_start_index;
    }

    public int getHl_end_index() {
        return hl_end_index;
    }

    public void setHl_end_index(int hl_end_index) {
        this.hl_end_index = hl_end_index;
    }

    public String getImage_post_url() {
        return image_post_url;
    }

    public void setImage_post_url(String image_post_url) {
        this.image_post_url = image_post_url;
    }

    public int getCache_time() {
        return cache_time;
    }

    public void setCache_time(int cache_time) {
        this.cache_time = cache_time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors follow the isX/setX boolean pattern, so JavaBeans tools see a property named
     * change, not isChange.
     */
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }


    public int getIs_series() {
        return is_series;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getModified_time() {
        return modified_time;
    }

    public void setModified_time(long modified_time) {
        this.modified_time = modified_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }


    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }


    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    public String[] getVender_id() {
        return vender_id;
    }

    public void setVender_id(String[] vender_id) {
        this.vender_id = vender_id;
    }

    public int[] getVip_id() {
        return vip_id;
    }

    public void setVip_id(int[] vip_id) {
        this.vip_id = vip_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<FilterCell> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<FilterCell> filters) {
        this.filters = filters;
    }



    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public Object getRelatedAppStartInfo() {
        return relatedAppStartInfo;
    }

    public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
        this.relatedAppStartInfo = relatedAppStartInfo;
    }

    /**
     * startTime and endTime default to 0; toMediaInfo in SearchResult copies endTime but leaves
     * startTime at 0.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private long startTime;
    private long endTime;


}
