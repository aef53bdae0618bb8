/*
 * Data model for one title's detail view: descriptive text, people lists with id arrays, video and
 * related-title lists, VIP and fee data, gifts and a limited-free time window. Apart from the
 * three defaulted flags, every field starts at its Java default and is only stored and returned,
 * and no method here computes anything. Prices come through fee_detail, whose Fee_detail entries
 * each work out their own lowest price with getFloorPrice. Gifts, RelatedMediaEntity and VipFee
 * are inner, non-static classes, so creating one directly needs an enclosing DetailsPage instance.
 */
package com.zalmevik.sdk.domain;

import com.zalmevik.hiphone.webappbase.bean.JHXJsonErrorBean;

import java.util.List;

// 搜索详情页信息
public class DetailsPage extends JHXJsonErrorBean {
	private String[] actor;// 演员
	private String category;// 分类
	private int category_id;// 分类ID
	private String country;// 国家简称
	private int current;// 当前期
	private String definition;// 清晰度
	private String[] director;// 导演
	/**
	 * Kept as a String, while related titles in RelatedMediaEntity use an int id.
	 */
	private String id;
	private int is_new;// 是否最新一期；1:最新；0:不是最新
	private int is_series;// 是否为系列剧，0表示电影，1表示系列剧
    private String intentedFor;//电影类型跳转行为
	private String language;// 语言
	private String pubdate;// 发布日期
	private String rate;// 级别
	private String summary;// 简介
	private String title;// 名称
	private int total;// 总集数
	private Videos[] videos;
	private String default_play_source;// 播放源
	/**
	 * Both links are declared together but have separate accessors, and neither falls back to the
	 * other.
	 */
	private String image_post_url, image_icon_url; // 海报、头像
	private String image_rec_url;
	/**
	 * director_id_list and actor_id_list are set separately from director and actor, and nothing
	 * here keeps each pair the same length or in the same order.
	 */
	private long[] director_id_list; // 导演id列表
	private long[] actor_id_list; // 演员id列表
	private String tag; //媒资标签,多个用逗号分割开
	private int[] vip_id; // 免费VIP列表
	private int playCount;
	private int  voteCount;
	/**
	 * Each VipFee pairs an int id with an int fee. These are separate from the per-entry prices in
	 * fee_detail, and nothing here ties the two together.
	 */
	private VipFee[] vip_fee;
	private String[] child_category;
	private List<RelatedMediaEntity> related_medias;
    /**
     * has_gift is only a stored number, and nothing ties it to whether gifts is null, so check
     * gifts itself before reading from it.
     */
    private int has_gift; //是否有礼品
    private Gifts gifts; //礼品

	/**
	 * Because of these initial values, a freshly created instance reads as not discounted, free
	 * and not limited-free until a setter overwrites them.
	 */
	private int is_discount=0;	//折扣，1有效，否则没有折扣
	private int is_fee=0;	//付费，1付费，否则免费
    private int is_limitFree=1;	//0 电影是 限免，1 电影还是非限免

    /**
     * Each entry holds a price, an optional discount and coupons, and Fee_detail.getFloorPrice
     * gives the lower of the price and a positive discount price for that entry.
     */
    private List<Fee_detail> fee_detail;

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

    /**
     * The limited-free bounds are raw long values with no unit or check here. Both default to 0,
     * and a start later than the end is stored as given.
     */
    private long limitFreeStartTime;
    private long limitFreeEndTime;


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

    public List<Fee_detail> getFee_detail() {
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
     * Inner class, so direct creation needs an existing DetailsPage, as in details.new Gifts().
     * gift_amount defaults to 0 and gift_pic to null.
     */
    public class Gifts{
        private int gift_amount;
        private String gift_pic;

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


	public String[] getChild_category() {
		return child_category;
	}

	public void setChild_category(String[] child_category) {
		this.child_category = child_category;
	}

    /**
     * The array getters here return the stored array itself, not a copy, so writing into a
     * returned array changes this object.
     */
    public String[] getActor() {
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

    public String[] getDirector() {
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


    public Videos[] getVideos() {
        return videos;
    }

    public void setActor(String[] actor) {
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

    public void setDirector(String[] director) {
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


    public void setVideos(Videos[] videos) {
        this.videos = videos;
    }

    public String getImage_post_url() {
        return image_post_url;
    }

    public void setImage_post_url(String image_post_url) {
        this.image_post_url = image_post_url;
    }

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

    public long[] getDirector_id_list() {
        return director_id_list;
    }

    public void setDirector_id_list(long[] director_id_list) {
        this.director_id_list = director_id_list;
    }

    public long[] getActor_id_list() {
        return actor_id_list;
    }

    public void setActor_id_list(long[] actor_id_list) {
        this.actor_id_list = actor_id_list;
    }

    public int[] getVip_id() {
        return vip_id;
    }

    public void setVip_id(int[] vip_id) {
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

	public List<RelatedMediaEntity> getRelated_medias() {
		return related_medias;
	}

	public void setRelated_medias(List<RelatedMediaEntity> related_medias) {
		this.related_medias = related_medias;
	}

	/**
	 * Inner class for one related title with its own int id, icon link, name and vip_id array. It
	 * has no icon fallback like the one in CategoryInfo.DataEntity.getIconUrl.
	 */
	public class RelatedMediaEntity{
		private int id;
		private String iconUrl;
		private String name;
		private int[] vip_id;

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

		public int[] getVip_id() {
			return vip_id;
		}

		public void setVip_id(int[] vip_id) {
			this.vip_id = vip_id;
		}
	}

    public VipFee[] getVip_fee() {
        return vip_fee;
    }

    public void setVip_fee(VipFee[] vip_fee) {
        this.vip_fee = vip_fee;
    }

    /**
     * Inner class pairing a VIP id with a fee. Both default to 0 when not set, so a fee of 0
     * cannot be told apart from a missing one here.
     */
    public class VipFee{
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

}
