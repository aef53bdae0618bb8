/*
 * Carries one media item's detail data, such as title, cast, pricing flags, vendors, videos and
 * related items, and inherits the message, error and success fields of JHXJsonErrorBean. It also
 * keeps client-side state next to the fetched fields: download times, a checked flag, a player
 * position and a cast status. Every collection getter of the outer class except getChannel_ids
 * replaces a null field with an empty array or list and stores it, so callers can loop without
 * null checks. Pages compare by download creation time, newest first.
 */
package com.zalmevik.hiphone.webappbase.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class DetailsPage extends JHXJsonErrorBean implements Comparable<DetailsPage> {

    private long system_time;

    private String app_name;

    private String app_package_name;

    private String parentpage;

    private List<Fee_detail> fee_detail;

    private int is_discount = 0;

    private int is_fee = 0;

    /**
     * Starts at 1 on construction, while is_discount and is_fee start at 0.
     */
    private int is_limitFree = 1;

    private List<Integer> channel_ids;

    /**
     * Public with no accessors, so callers read and write check and reason directly.
     */
    public int check;

    public int reason;

    private String   [] child_category;

    private VipFee [] vip_fee;

    /**
     * The limit-free window bounds are stored as raw long values; no unit conversion or range
     * check happens here.
     */
    private long limitFreeEndTime;

    private long limitFreeStartTime;

    private String intentedFor;

    /**
     * Also starts at 1 on construction, unlike most int fields, which start at 0.
     */
    private int showPushBtn = 1;

    private int question_display;

    private int has_gift;

    private Gifts gifts;

    private String   [] actor;

    private String category;

    private int category_id;

    private String country;

    private int current;

    private String definition;

    private String   [] director;

    private String id;

    private String image_post_url;

    private String image_icon_url;

    private int is_new;

    private int is_series;

    private String language;

    private String pubdate;

    private String rate;

    private String summary;

    private String title;

    private int total;

    private int vender_online;

    private List<Videos> videos;

    private String default_play_source;

    private String tag;

    private int playCount;

    private String image_rec_url;

    private long   [] director_id_list;

    private long   [] actor_id_list;

    private int   [] vip_id;

    private List<RelatedMediaEntity> related_medias;

    private int voteCount;

    public int getShowPushBtn() {
        return showPushBtn;
    }

    public void setShowPushBtn(int showPushBtn) {
        this.showPushBtn = showPushBtn;
    }

    public String getParentpage() {
        return parentpage;
    }

    public void setParentpage(String parentpage) {
        this.parentpage = parentpage;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public int getQuestion_display() {
        return question_display;
    }

    public void setQuestion_display(int question_display) {
        this.question_display = question_display;
    }

    public int getHas_gift() {
        return has_gift;
    }

    public void setHas_gift(int has_gift) {
        this.has_gift = has_gift;
    }

    public Gifts getGifts() {
        return gifts;
    }

    public void setGifts(Gifts gifts) {
        this.gifts = gifts;
    }

    public String getIntentedFor() {
        return intentedFor;
    }

    public void setIntentedFor(String intentedFor) {
        this.intentedFor = intentedFor;
    }

    public long getLimitFreeEndTime() {
        return limitFreeEndTime;
    }

    public void setLimitFreeEndTime(long limitFreeEndTime) {
        this.limitFreeEndTime = limitFreeEndTime;
    }

    public long getLimitFreeStartTime() {
        return limitFreeStartTime;
    }

    public void setLimitFreeStartTime(long limitFreeStartTime) {
        this.limitFreeStartTime = limitFreeStartTime;
    }

    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    /**
     * Creates the list on the first call and keeps it, so items a caller adds to the returned list
     * stay in the page.
     */
    public List<Fee_detail> getFee_detail() {
        if (fee_detail == null) {
            fee_detail = new ArrayList<>();
        }
        return fee_detail;
    }

    public void setFee_detail(List<Fee_detail> fee_detail) {
        this.fee_detail = fee_detail;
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

    /**
     * A null array is replaced by an empty one and stored, so later calls return that same
     * zero-length array.
     */
    public String   [] getChild_category() {
        if (child_category == null) {
            child_category = new String   [0];
        }
        return child_category;
    }

    public void setChild_category(String   [] child_category) {
        this.child_category = child_category;
    }

    /**
     * Same null-to-empty rule as getChild_category.
     */
    public String   [] getActor() {
        if (actor == null) {
            actor = new String   [0];
        }
        return actor;
    }

    public String getCategory() {
        return category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCountry() {
        return country;
    }

    public int getCurrent() {
        return current;
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * Same null-to-empty rule; the director names and director_id_list are kept apart, and nothing
     * here keeps their lengths in step.
     */
    public String   [] getDirector() {
        if (director == null) {
            director = new String   [0];
        }
        return director;
    }

    public String getId() {
        return id;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_series() {
        return is_series;
    }

    public String getLanguage() {
        return language;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getRate() {
        return rate;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getVender_online() {
        return vender_online;
    }

    /**
     * Like getFee_detail, a missing list becomes a stored empty ArrayList, so callers can add
     * videos to the returned list.
     */
    public List<Videos> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public void setActor(String   [] actor) {
        this.actor = actor;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDirector(String   [] director) {
        this.director = director;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVender_online(int vender_online) {
        this.vender_online = vender_online;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

    /**
     * 获得媒资默认海报图 图片url
     */
    public String getImage_post_url() {
        return image_post_url;
    }

    public void setImage_post_url(String image_post_url) {
        this.image_post_url = image_post_url;
    }

    /**
     * 获得媒资默认icon图 图片url
     */
    public String getImage_icon_url() {
        return image_icon_url;
    }

    public void setImage_icon_url(String image_icon_url) {
        this.image_icon_url = image_icon_url;
    }

    public String getDefault_play_source() {
        return default_play_source;
    }

    public void setDefault_play_source(String default_play_source) {
        this.default_play_source = default_play_source;
    }

    public String getImage_rec_url() {
        return image_rec_url;
    }

    public void setImage_rec_url(String image_rec_url) {
        this.image_rec_url = image_rec_url;
    }

    /**
     * Null becomes a stored long[0], so the returned array is never null.
     */
    public long   [] getDirector_id_list() {
        if (director_id_list == null) {
            director_id_list = new long   [0];
        }
        return director_id_list;
    }

    public void setDirector_id_list(long   [] director_id_list) {
        this.director_id_list = director_id_list;
    }

    public long   [] getActor_id_list() {
        if (actor_id_list == null) {
            actor_id_list = new long   [0];
        }
        return actor_id_list;
    }

    public void setActor_id_list(long   [] actor_id_list) {
        this.actor_id_list = actor_id_list;
    }

    /**
     * Null becomes a stored int[0].
     */
    public int   [] getVip_id() {
        if (vip_id == null) {
            vip_id = new int   [0];
        }
        return vip_id;
    }

    public void setVip_id(int   [] vip_id) {
        this.vip_id = vip_id;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Lazily stores an empty list, so it behaves the same way as getVideos.
     */
    public List<RelatedMediaEntity> getRelated_medias() {
        if (related_medias == null) {
            related_medias = new ArrayList<>();
        }
        return related_medias;
    }

    public void setRelated_medias(List<RelatedMediaEntity> related_medias) {
        this.related_medias = related_medias;
    }

    /**
     * Unlike the other list getters, a null field is not replaced: each call returns a new empty
     * list, so items added to it are dropped, and setChannel_ids is the only way to store ids.
     */
    public List<Integer> getChannel_ids() {
        if (channel_ids == null) {
            return new ArrayList<>();
        }
        return channel_ids;
    }

    public void setChannel_ids(List<Integer> channel_ids) {
        this.channel_ids = channel_ids;
    }

    /**
     * Null becomes a stored zero-length VipFee array.
     */
    public VipFee[] getVip_fee() {
        if (vip_fee == null) {
            vip_fee = new VipFee   [0];
        }
        return vip_fee;
    }

    public void setVip_fee(VipFee   [] vip_fee) {
        this.vip_fee = vip_fee;
    }

    /**
     * 下载model所需数据
     */
    private long mDownloadCreateTime;

    /**
     * Stores the download creation time that compareTo orders pages by.
     */
    public void setDonwnloadCreateTime(long createTime) {
        mDownloadCreateTime = createTime;
    }

    public long getDownloadCreateTime() {
        return mDownloadCreateTime;
    }

    private int video_total;

    public int getVideo_total() {
        return video_total;
    }

    public void setVideo_total(int video_total) {
        this.video_total = video_total;
    }

    /**
     * Sorts newest download first. If this page is at 100 and another is at 200, the difference is
     * -100, which is negated to 100, so the result is 1 and this page goes after the one at 200.
     * Equal times give 0, and a null argument gives 1.
     */
    @Override
    public int compareTo(@NonNull DetailsPage another) {
        if (another == null) {
            return 1;
        }
        // Only the creation times are compared; titles, ids and end times play no part in the
        // order.
        long time = this.mDownloadCreateTime - another.mDownloadCreateTime;
        time = -time;
        if (time > 0) {
            return 1;
        } else if (time < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Stored only; compareTo does not read the end time.
     */
    private long mDownloadEndTime;

    public void setDownloadEndTime(long endTime) {
        mDownloadEndTime = endTime;
    }

    public long getDownloadEndTime() {
        return mDownloadEndTime;
    }

    /**
     * Starts false and is set only through setChecked; it is not part of the ordering.
     */
    private boolean mIsChecked;

    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Starts at 0 and is kept as a plain int with no range check.
     */
    private int playerPosition = 0;

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    private int dlnaCastStatus = 0; // 0默认未投屏 1投屏成功

    public int getDlnaCastStatus() {
        return dlnaCastStatus;
    }

    public void setDlnaCastStatus(int dlnaCastStatus) {
        this.dlnaCastStatus = dlnaCastStatus;
    }

    private int vender_id;

    private VenderList [] mobile_vender_list;

    public int getVender_id() {
        return vender_id;
    }

    public void setVender_id(int vender_id) {
        this.vender_id = vender_id;
    }

    /**
     * Null becomes a stored empty array, as with the other array getters.
     */
    public VenderList[] getMobile_vender_list() {
        if (mobile_vender_list == null) {
            mobile_vender_list = new VenderList   [0];
        }
        return mobile_vender_list;
    }

    public void setMobile_vender_list(VenderList   [] mobile_vender_list) {
        this.mobile_vender_list = mobile_vender_list;
    }

    /**
     * Serializable, so arrays of it held in a page can go through Java serialization with the
     * page, which is Serializable through JHXJsonErrorBean.
     */
    public static class VenderList implements Serializable {
        private int vender_id;

        private String vender_name;

        public int getVender_id() {
            return vender_id;
        }

        public void setVender_id(int vender_id) {
            this.vender_id = vender_id;
        }

        public String getVender_name() {
            return vender_name;
        }

        public void setVender_name(String vender_name) {
            this.vender_name = vender_name;
        }
    }

    /**
     * A plain id and fee pair; fee is an int with no unit handling here.
     */
    public static class VipFee implements Serializable {
        private int id;

        private int fee;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }
    }

    /**
     * Gift picture and amount, Serializable for the same reason as VenderList.
     */
    public static class Gifts implements Serializable {
        private String gift_pic;

        private int gift_amount;

        public String getGift_pic() {
            return gift_pic;
        }

        public void setGift_pic(String gift_pic) {
            this.gift_pic = gift_pic;
        }

        public int getGift_amount() {
            return gift_amount;
        }

        public void setGift_amount(int gift_amount) {
            this.gift_amount = gift_amount;
        }
    }

    /**
     * Its getVip_id, unlike the outer one, returns null when nothing was set.
     */
    public static class RelatedMediaEntity implements Serializable {

        private int id;

        private String iconUrl;

        private String name;

        private int   [] vip_id;

        public int getId() {

            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int   [] getVip_id() {
            return vip_id;
        }

        public void setVip_id(int   [] vip_id) {
            this.vip_id = vip_id;
        }
    }
}
