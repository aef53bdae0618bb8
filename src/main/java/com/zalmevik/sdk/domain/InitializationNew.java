/*
 * Carries start-up configuration as one serializable bean: display texts and image URLs, a vendor
 * map, an API mapping map, contact entries, hot search words, a start-up image, search filters and
 * an array of MasterViewNew groups. Each field is reached only through its own getter and setter,
 * and no method reads or ties together two fields. Only venders and apiMapping start as empty
 * HashMaps; every other reference field starts null and stays null until set. The masterViews
 * array nests further: each MasterViewNew holds TilesNew tiles, and each tile holds a FacetNew
 * array.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, so every field value, including map values and list elements, must itself be
 * serializable when an instance is written, or ObjectOutputStream throws NotSerializableException.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * members makes forms written earlier unreadable.
 */
public class InitializationNew implements Serializable {

    /**
     * Defaults to 0 when never set. The accessors keep this exact spelling, so bindings that map
     * by property name must use all_free_satus.
     */
    private int all_free_satus;
    private String detailPayAdDefault;
    private String careRemindTitleImageDialog;
    private String careRemindTitleDialog;
    /**
     * 关注提醒播放弹窗
     */
    private String careRemindImageDialog;
    /**
     * 关注提醒播放提示
     */
    private String careRemindImageToast;
    /**
     * 电话关注提示
     */
    private String phone_desc;
    /**
     * Starts as an empty HashMap, so getVenders returns null only if setVenders was given null.
     * The setter stores the caller's map reference rather than copying entries, so later changes
     * the caller makes show through here.
     */
    private Map<String, VendersValueNew> venders = new HashMap<String, VendersValueNew>();
    /**
     * Accessors keep this exact spelling, so any mapping by property name must match
     * detault_intentedFor.
     */
    private String detault_intentedFor;

    private String topic_bought_image;
    private String applogo_image;
    private String topic_buy_image;
    private String product_name;
    private String combo_lucky_desc;
    private String combo_gift_desc;
    /**
     * 联系我们列表
     */
    private ArrayList<ContentUsEntity> communicate_list;
    private String communicate_desc;
    /**
     * 搜索框热搜
     */
    private ArrayList<HotWord> hot_words;

    /**
     * 启动图片
     */
    private StartImage startup_bg;
    /**
     * 搜索结果的筛选条件
     */
    private ArrayList<SearchFilter> search_filters;
    private String pay_account;
    /**
     * Starts as an empty HashMap like venders, and the setter likewise stores the given map
     * reference instead of copying it.
     */
    private Map<String, ApimappingValue> apiMapping = new HashMap<String, ApimappingValue>();
    /**
     * Kept as a plain string; nothing here parses or compares it.
     */
    private String version;
    /**
     * Null until setMasterViews is called; no length or null-element checks happen here, so
     * callers walking the groups must check.
     */
    private MasterViewNew[] masterViews;
    public int getAll_free_satus() {
        return all_free_satus;
    }

    public void setAll_free_satus(int all_free_satus) {
        this.all_free_satus = all_free_satus;
    }

    public String getDetailPayAdDefault() {
        return detailPayAdDefault;
    }

    public void setDetailPayAdDefault(String detailPayAdDefault) {
        this.detailPayAdDefault = detailPayAdDefault;
    }

    public String getCareRemindTitleImageDialog() {
        return careRemindTitleImageDialog;
    }

    public void setCareRemindTitleImageDialog(String careRemindTitleImageDialog) {
        this.careRemindTitleImageDialog = careRemindTitleImageDialog;
    }

    public String getCareRemindTitleDialog() {
        return careRemindTitleDialog;
    }

    public void setCareRemindTitleDialog(String careRemindTitleDialog) {
        this.careRemindTitleDialog = careRemindTitleDialog;
    }

    public String getCareRemindImageDialog() {
        return careRemindImageDialog;
    }

    public void setCareRemindImageDialog(String careRemindImageDialog) {
        this.careRemindImageDialog = careRemindImageDialog;
    }

    public String getCareRemindImageToast() {
        return careRemindImageToast;
    }

    public void setCareRemindImageToast(String careRemindImageToast) {
        this.careRemindImageToast = careRemindImageToast;
    }

    public String getPhone_desc() {
        return phone_desc;
    }

    public void setPhone_desc(String phone_desc) {
        this.phone_desc = phone_desc;
    }


    public String getDetault_intentedFor() {
        return detault_intentedFor;
    }

    public void setDetault_intentedFor(String detault_intentedFor) {
        this.detault_intentedFor = detault_intentedFor;
    }

    public String getTopic_bought_image() {
        return topic_bought_image;
    }

    public void setTopic_bought_image(String topic_bought_image) {
        this.topic_bought_image = topic_bought_image;
    }

    public String getApplogo_image() {
        return applogo_image;
    }

    public void setApplogo_image(String applogo_image) {
        this.applogo_image = applogo_image;
    }

    public String getTopic_buy_image() {
        return topic_buy_image;
    }

    public void setTopic_buy_image(String topic_buy_image) {
        this.topic_buy_image = topic_buy_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCombo_lucky_desc() {
        return combo_lucky_desc;
    }

    public void setCombo_lucky_desc(String combo_lucky_desc) {
        this.combo_lucky_desc = combo_lucky_desc;
    }

    public String getCombo_gift_desc() {
        return combo_gift_desc;
    }

    public void setCombo_gift_desc(String combo_gift_desc) {
        this.combo_gift_desc = combo_gift_desc;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * configuration; the value is null until set.
     */
    public ArrayList<ContentUsEntity> getCommunicate_list() {
        return communicate_list;
    }

    public void setCommunicate_list(ArrayList<ContentUsEntity> communicate_list) {
        this.communicate_list = communicate_list;
    }

    public String getCommunicate_desc() {
        return communicate_desc;
    }

    public void setCommunicate_desc(String communicate_desc) {
        this.communicate_desc = communicate_desc;
    }

    /**
     * Returns the live map, so puts and removes through it change this configuration directly.
     */
    public Map<String, VendersValueNew> getVenders() {
        return venders;
    }

    public void setVenders(Map<String, VendersValueNew> venders) {
        this.venders = venders;
    }

    public StartImage getStartup_bg() {
        return startup_bg;
    }

    public void setStartup_bg(StartImage startup_bg) {
        this.startup_bg = startup_bg;
    }

    public ArrayList<SearchFilter> getSearch_filters() {
        return search_filters;
    }

    public void setSearch_filters(ArrayList<SearchFilter> search_filters) {
        this.search_filters = search_filters;
    }

    public String getPay_account() {
        return pay_account;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public Map<String, ApimappingValue> getApiMapping() {
        return apiMapping;
    }

    public void setApiMapping(Map<String, ApimappingValue> apiMapping) {
        this.apiMapping = apiMapping;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public MasterViewNew[] getMasterViews() {
        return masterViews;
    }

    public void setMasterViews(MasterViewNew[] masterViews) {
        this.masterViews = masterViews;
    }

    public ArrayList<HotWord> getHot_words() {
        return hot_words;
    }

    public void setHot_words(ArrayList<HotWord> hot_words) {
        this.hot_words = hot_words;
    }

    /**
     * Non-static inner class: a new entry needs an enclosing instance, as in config.new
     * ContentUsEntity(). Each entry keeps a reference to that InitializationNew, so serializing an
     * entry also writes the whole enclosing configuration.
     */
    public class ContentUsEntity implements Serializable {
        private String pic;
        private String name;
        private String desc;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
