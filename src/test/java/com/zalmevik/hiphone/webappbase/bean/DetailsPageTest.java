/*
 * Everything happens in the body of getQuestion_display; every other test method is empty. setUp
 * calls a list of getter-named tests, with repeats, and none of the setter tests. As a result,
 * getQuestion_display's body runs twice before every test and a third time when that test runs
 * itself. Nothing is asserted. Each nested bean is built and used on its own rather than read back
 * from the page.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runner at SDK 35. This class checks that every DetailsPage accessor, and those of
 * the nested and related beans, can be called without throwing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DetailsPageTest {
    /**
     * Runs before every test; it makes fifty-five calls in all, counting repeats.
     */
    @Before
    public void setUp() throws Exception {
        // getActor and getActor_id_list are called again further down, as are several other
        // entries; since those bodies are empty, the repeats matter only for getQuestion_display.
        getActor();
        getActor_id_list();
        getCategory();
        getCategory_id();
        getChannel_ids();
        getChild_category();
        getCountry();
        getCurrent();
        getDefault_play_source();
        getDefinition();
        getDirector();
        getDirector_id_list();
        getFee_detail();
        getActor_id_list();
        getActor();
        getGifts();
        getHas_gift();
        getId();
        getImage_icon_url();
        getImage_post_url();
        getImage_rec_url();
        getIntentedFor();
        getIs_discount();
        getIs_fee();
        getIs_limitFree();
        getIs_new();
        getIs_series();
        getLanguage();
        // Second calls to getIs_fee through getLanguage, all with empty bodies.
        getIs_fee();
        getIs_limitFree();
        getIs_new();
        getIs_series();
        getLanguage();
        getLimitFreeEndTime();
        getPlayCount();
        getPubdate();
        // getQuestion_display is listed twice in a row, which is why its body runs twice in every
        // setUp.
        getQuestion_display();
        getQuestion_display();
        getRate();
        getRelated_medias();
        getSummary();
        getSystem_time();
        getLimitFreeEndTime();
        getTag();
        getTitle();
        getTotal();
        // Third call of getLimitFreeEndTime; getLimitFreeStartTime, by contrast, is not in this
        // list.
        getLimitFreeEndTime();
        getTag();
        getTitle();
        getTotal();
        getVender_online();
        getVideos();
        getVip_fee();
        getVip_id();
        getVoteCount();
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getQuestion_display() throws Exception {
        // A fresh page, so every getter in this first block reads unset fields before any setter
        // runs.
        DetailsPage detailsPage = new DetailsPage();
        detailsPage.getActor();
        detailsPage.getActor_id_list();
        detailsPage.getCategory();
        detailsPage.getCategory_id();
        detailsPage.getChannel_ids();
        detailsPage.getChild_category();
        detailsPage.getCountry();
        detailsPage.getCurrent();
        detailsPage.getDefault_play_source();
        detailsPage.getDefinition();
        detailsPage.getDirector();
        detailsPage.getDirector_id_list();
        detailsPage.getFee_detail();
        detailsPage.getGifts();
        detailsPage.getHas_gift();
        // getIs_discount, getIs_fee and getIntentedFor are each called twice in this block,
        // mirroring the doubled setter calls further down.
        detailsPage.getIs_discount();
        detailsPage.getIs_fee();
        detailsPage.getIntentedFor();
        detailsPage.getIs_limitFree();
        detailsPage.getIntentedFor();
        detailsPage.getIs_fee();
        detailsPage.getIs_discount();

        detailsPage.getId();
        detailsPage.getImage_icon_url();
        detailsPage.getImage_post_url();
        detailsPage.getImage_rec_url();
        detailsPage.getIs_new();
        detailsPage.getIs_series();
        detailsPage.getLanguage();
        detailsPage.getLimitFreeEndTime();
        // getLimitFreeStartTime is reached only here, because setUp never calls the empty test of
        // that name.
        detailsPage.getLimitFreeStartTime();
        detailsPage.getPlayCount();
        detailsPage.getPubdate();
        // This is the page's own getter, not the test method of the same name.
        detailsPage.getQuestion_display();
        detailsPage.getRate();
        detailsPage.getRelated_medias();
        detailsPage.getSummary();
        detailsPage.getSystem_time();
        detailsPage.getTag();
        detailsPage.getTitle();
        detailsPage.getTotal();
        detailsPage.getVip_fee();
        detailsPage.getVoteCount();
        detailsPage.getVender_online();
        detailsPage.getVideos();
        detailsPage.getVip_id();
        // Setter phase on the page: some setters get null, string setters get test and numeric
        // ones 0; a null argument compiles only if that parameter is a reference type.
        detailsPage.setActor(null);
        detailsPage.setActor_id_list(null);
        detailsPage.setCategory("test");
        detailsPage.setCategory_id(0);
        detailsPage.setChannel_ids(null);
        detailsPage.setChild_category(null);
        detailsPage.setCountry("test");
        detailsPage.setCurrent(0);
        detailsPage.setDefault_play_source("test");
        detailsPage.setDefinition("test");
        detailsPage.setDirector(null);
        detailsPage.setDirector_id_list(null);
        // Fee_detail and its nested Coupon are built standalone and never attached, since the
        // page's setFee_detail later receives null.
        Fee_detail fee_detailTest =  new Fee_detail();
        Fee_detail.Coupon coupon = new Fee_detail.Coupon();
        // Coupon getters read defaults first, then each of its thirteen setters runs once.
        coupon.getCouponBatchId();
        coupon.getCouponConsumeValue();
        coupon.getCouponPicHorizontal();
        coupon.getCouponPicVertical();
        coupon.getCouponStatus();
        coupon.getCouponUseDesc();
        coupon.getCouponUseProductRange();
        coupon.getCouponUseRangeDesc();
        coupon.getCouponValue();
        coupon.getRelatedAppStartInfo();
        coupon.getRestCouponCount();
        coupon.getValidEndDate();
        coupon.getValidStartDate();
        coupon.setCouponBatchId(0);
        coupon.setCouponConsumeValue(0);
        coupon.setCouponPicHorizontal("test");
        coupon.setCouponPicVertical("test");
        coupon.setCouponStatus(0);
        coupon.setCouponUseDesc("test");
        // The only coupon setter given null; the rest get 0 or test.
        coupon.setCouponUseProductRange(null);
        coupon.setCouponUseRangeDesc("test");
        coupon.setCouponValue(0);
        coupon.setRelatedAppStartInfo("test");
        coupon.setRestCouponCount(0);
        coupon.setValidEndDate("test");
        coupon.setValidStartDate("test");
        // Floor price is read but no floor price setter is called, and coupons are set to null.
        fee_detailTest.getCoupons();
        fee_detailTest.getFloorPrice();
        fee_detailTest.setCoupons(null);
        detailsPage.setFee_detail(null);
        // Gifts is the only nested bean that ends up on the page, through setGifts below; the
        // others are passed as null.
        DetailsPage.Gifts gifts = new DetailsPage.Gifts();
        gifts.getGift_pic();
        // The space after the dot is legal Java and changes nothing.
        gifts. getGift_amount();
        gifts. setGift_amount(0);
        gifts. setGift_pic("test");
        // The populated Gifts instance is stored on the page.
        detailsPage.setGifts(gifts);
        detailsPage.setHas_gift(0);
        // setIs_discount, setIs_fee and setIntentedFor each run twice in this stretch with
        // identical arguments.
        detailsPage.setIs_discount(0);
        detailsPage.setIs_fee(0);
        detailsPage.setIntentedFor("test");
        detailsPage.setIs_limitFree(0);
        detailsPage.setIntentedFor("test");
        detailsPage.setIs_fee(0);
        detailsPage.setIs_discount(0);
        detailsPage.setId("test");
        detailsPage.setImage_icon_url("test");
        detailsPage.setImage_post_url("test");
        detailsPage.setImage_rec_url("test");
        detailsPage.setIs_new(0);
        detailsPage.setIs_series(0);
        detailsPage.setLanguage("test");
        // Both limit-free time setters receive 0.
        detailsPage.setLimitFreeEndTime(0);
        detailsPage.setLimitFreeStartTime(0);
        detailsPage.setPlayCount(0);
        detailsPage.setPubdate("test");
        detailsPage.setQuestion_display(0);
        detailsPage.setRate("test");
        // RelatedMediaEntity is exercised alone: four getters, then four setters with a null vip
        // id. The page's related medias are then set to null.
        DetailsPage.RelatedMediaEntity relatedMediaEntity = new DetailsPage.RelatedMediaEntity();
        relatedMediaEntity.getIconUrl();
        relatedMediaEntity.getId();
        relatedMediaEntity.getName();
        relatedMediaEntity.getVip_id();
        relatedMediaEntity.setIconUrl("test");
        relatedMediaEntity.setId(0);
        relatedMediaEntity.setName("test");
        relatedMediaEntity.setVip_id(null);
        detailsPage.setRelated_medias(null);
        detailsPage.setSummary("test");
        detailsPage.setSystem_time(0);
        detailsPage.setTag("test");
        detailsPage.setTitle("test");
        detailsPage.setTotal(0);
        // VipFee likewise gets two getters and two setters, while the page's vip fee is set to
        // null.
        DetailsPage.VipFee vipFee = new DetailsPage.VipFee();
        vipFee.getFee();
        vipFee.getId();
        vipFee.setFee(0);
        vipFee.setId(0);
        detailsPage.setVip_fee(null);
        detailsPage.setVoteCount(0);
        detailsPage.setVender_online(0);
        // Videos is read through ten getters, including both getRealPlayUri and getRealPlayUrl;
        // only the Url form has a setter called below.
        Videos videosTest = new Videos();
        videosTest.getCurrentPlayWays();
        videosTest.getDb_id();
        videosTest.getDefault_play_source();
        videosTest.getId();
        videosTest.getPlay_ways();
        videosTest.getRealPlayUri();
        videosTest.getRealPlayUrl();
        videosTest.getSeries();
        videosTest.getTime_length();
        videosTest.getTitle();
        // Play_ways gets thirteen getters and thirteen setters; only setCentralized_play_params
        // receives null.
        Play_ways play_ways = new Play_ways();
        play_ways.getCentralized_play_params();
        play_ways.getFee();
        play_ways.getFeeSeconds();
        play_ways.getId();
        play_ways.getName();
        play_ways.getStartup_type();
        play_ways.getVender_cid();
        play_ways.getVender_sid();
        play_ways.getVender_vid();
        play_ways.getVideo_play_method();
        play_ways.getVideo_play_param();
        play_ways.getVideo_play_url();
        play_ways.getVideo_quality();
        // The centralized play params get null rather than a built instance.
        play_ways.setCentralized_play_params(null);
        play_ways.setFee(0);
        play_ways.setFeeSeconds(0);
        play_ways.setId(0);
        play_ways.setName("test");
        play_ways.setStartup_type(0);
        play_ways.setVender_cid("test");
        play_ways.setVender_sid("test");
        play_ways.setVender_vid("test");
        play_ways.setVideo_play_method("test");
        play_ways.setVideo_play_param("test");
        play_ways.setVideo_play_url("test");
        play_ways.setVideo_quality(0);
        // The one link between these standalone beans: the Play_ways just filled in becomes the
        // Videos' current play way.
        videosTest.setCurrentPlayWays(play_ways);
        // The remaining Videos setters get 0 or test, with setDefault_play_source taking a number.
        videosTest.setDb_id(0);
        videosTest.setDefault_play_source(0);
        videosTest.setId("test");
        // The play way array receives null, separately from the current play way set just above.
        videosTest.setPlay_ways(null);
        videosTest.setRealPlayUrl("test");
        videosTest.setSeries("test");
        videosTest.setTime_length(0);
        videosTest.setTitle("test");
        // The page's videos and vip id are the last fields set, both to null; nothing is read back
        // afterwards.
        detailsPage.setVideos(null);
        detailsPage.setVip_id(null);
    }

    /**
     * Empty, and setUp never calls it, so this test only runs setUp.
     */
    @Test
    public void setQuestion_display() throws Exception {

    }

    @Test
    public void setVip_id() throws Exception {

    }

    @Test
    public void setVender_online() throws Exception {

    }

    @Test
    public void setImage_post_url() throws Exception {

    }

    /**
     * Empty; the page's vote count setter runs inside getQuestion_display with 0.
     */
    @Test
    public void setVoteCount() throws Exception {

    }

    @Test
    public void setChild_category() throws Exception {

    }

    @Test
    public void setIs_discount() throws Exception {

    }

    @Test
    public void setTitle() throws Exception {

    }

    @Test
    public void setPlayCount() throws Exception {

    }

    @Test
    public void setTotal() throws Exception {

    }

    @Test
    public void setCountry() throws Exception {

    }

    @Test
    public void setIs_series() throws Exception {

    }

    @Test
    public void setCategory_id() throws Exception {

    }

    @Test
    public void setActor() throws Exception {

    }

    /**
     * Empty like the other setter tests; the related medias setter itself runs inside
     * getQuestion_display.
     */
    @Test
    public void setRelated_medias() throws Exception {

    }

    @Test
    public void setVip_fee() throws Exception {

    }

    @Test
    public void setDirector_id_list() throws Exception {

    }

    @Test
    public void setIs_limitFree() throws Exception {

    }

    @Test
    public void setDirector() throws Exception {

    }

    @Test
    public void setTag() throws Exception {

    }

    @Test
    public void setImage_icon_url() throws Exception {

    }

    @Test
    public void setRate() throws Exception {

    }

    @Test
    public void setFee_detail() throws Exception {

    }

    @Test
    public void setVideos() throws Exception {

    }

    @Test
    public void setChannel_ids() throws Exception {

    }

    @Test
    public void setSummary() throws Exception {

    }

    /**
     * Empty; setLimitFreeEndTime and setLimitFreeStartTime both run only from getQuestion_display.
     */
    @Test
    public void setLimitFreeEndTime() throws Exception {

    }

    @Test
    public void setPubdate() throws Exception {

    }

    @Test
    public void setLimitFreeStartTime() throws Exception {

    }

    @Test
    public void setDefault_play_source() throws Exception {

    }

    @Test
    public void setCurrent() throws Exception {

    }

    @Test
    public void setId() throws Exception {

    }

    @Test
    public void setIs_new() throws Exception {

    }

    @Test
    public void setIntentedFor() throws Exception {

    }

    /**
     * Empty; setGifts, the one page setter given a built bean, runs inside getQuestion_display.
     */
    @Test
    public void setGifts() throws Exception {

    }

    @Test
    public void setLanguage() throws Exception {

    }

    @Test
    public void setIs_fee() throws Exception {

    }

    @Test
    public void setDefinition() throws Exception {

    }

    @Test
    public void setActor_id_list() throws Exception {

    }

    @Test
    public void setCategory() throws Exception {

    }

    @Test
    public void setHas_gift() throws Exception {

    }

    @Test
    public void setSystem_time() throws Exception {

    }

    /**
     * Getter tests from here on are empty, and each is also called from setUp except
     * getLimitFreeStartTime.
     */
    @Test
    public void getVip_id() throws Exception {

    }

    @Test
    public void getRelated_medias() throws Exception {

    }

    @Test
    public void getCategory_id() throws Exception {

    }

    @Test
    public void getImage_icon_url() throws Exception {

    }

    @Test
    public void getIs_series() throws Exception {

    }

    @Test
    public void getVender_online() throws Exception {

    }

    @Test
    public void getVip_fee() throws Exception {

    }

    @Test
    public void getSystem_time() throws Exception {

    }

    /**
     * Empty even though setUp calls it three times.
     */
    @Test
    public void getLimitFreeEndTime() throws Exception {

    }

    @Test
    public void getDefault_play_source() throws Exception {

    }

    @Test
    public void getDefinition() throws Exception {

    }

    @Test
    public void getIs_limitFree() throws Exception {

    }

    @Test
    public void getChild_category() throws Exception {

    }

    @Test
    public void getTag() throws Exception {

    }

    /**
     * The one getter test setUp does not call.
     */
    @Test
    public void getLimitFreeStartTime() throws Exception {

    }

    @Test
    public void getVoteCount() throws Exception {

    }

    @Test
    public void getHas_gift() throws Exception {

    }

    @Test
    public void getTitle() throws Exception {

    }

    @Test
    public void getPlayCount() throws Exception {

    }

    @Test
    public void getDirector() throws Exception {

    }

    @Test
    public void getVideos() throws Exception {

    }

    @Test
    public void getCountry() throws Exception {

    }

    @Test
    public void getRate() throws Exception {

    }

    @Test
    public void getTotal() throws Exception {

    }

    @Test
    public void getIs_discount() throws Exception {

    }

    /**
     * Empty; the getter itself runs in getQuestion_display's first block.
     */
    @Test
    public void getCurrent() throws Exception {

    }

    @Test
    public void getFee_detail() throws Exception {

    }

    @Test
    public void getId() throws Exception {

    }

    @Test
    public void getIs_new() throws Exception {

    }

    @Test
    public void getIntentedFor() throws Exception {

    }

    @Test
    public void getImage_post_url() throws Exception {

    }

    @Test
    public void getActor() throws Exception {

    }

    @Test
    public void getActor_id_list() throws Exception {

    }

    @Test
    public void getGifts() throws Exception {

    }

    @Test
    public void getLanguage() throws Exception {

    }

    @Test
    public void getIs_fee() throws Exception {

    }

    @Test
    public void getCategory() throws Exception {

    }

    @Test
    public void getChannel_ids() throws Exception {

    }

    @Test
    public void getSummary() throws Exception {

    }

    @Test
    public void getPubdate() throws Exception {

    }

    @Test
    public void getDirector_id_list() throws Exception {

    }

    /**
     * Empty, and called from setUp like the other getter tests.
     */
    @Test
    public void getImage_rec_url() throws Exception {

    }

}
