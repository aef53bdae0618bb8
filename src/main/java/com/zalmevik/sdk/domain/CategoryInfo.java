/*
 * Plain data model with two lists: named categories with int ids, and groups that each own a list
 * of items with names, ids, icon links and logging values. Besides storing and returning fields,
 * only DataEntity.getIconUrl computes anything: it picks the first non-empty of three icon links.
 * It extends JHXJsonErrorBean, so it also carries whatever that base type holds.
 */
package com.zalmevik.sdk.domain;

import com.zalmevik.hiphone.webappbase.bean.JHXJsonErrorBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryInfo extends JHXJsonErrorBean {

    /**
     * 需要跳转到页面的分类（分类是区别运营使用的分类）
     */
    private List<ChannelCategorysDatasEntity> channel_categorys_datas;
    /**
     * 运营使用的分类（如电影 电视剧 等）
     */
     private List<ChannelCategorysEntity>      channel_categorys;

    public void setChannel_categorys_datas(List<ChannelCategorysDatasEntity> channel_categorys_datas) {
        this.channel_categorys_datas = channel_categorys_datas;
    }

    public void setChannel_categorys(List<ChannelCategorysEntity> channel_categorys) {
        this.channel_categorys = channel_categorys;
    }

    public List<ChannelCategorysDatasEntity> getChannel_categorys_datas() {
        return channel_categorys_datas;
    }

    public List<ChannelCategorysEntity> getChannel_categorys() {
        return channel_categorys;
    }

    /**
     * Pairs a display name with an int id, while DataEntity keeps channel_category_id as a String,
     * so matching an item to one of these needs a conversion on one side.
     */
    public static class ChannelCategorysEntity {
        private String channel_category_name;
        private int    channel_category_id;

        public void setChannel_category_name(String channel_category_name) {
            this.channel_category_name = channel_category_name;
        }

        public void setChannel_category_id(int channel_category_id) {
            this.channel_category_id = channel_category_id;
        }

        public String getChannel_category_name() {
            return channel_category_name;
        }

        public int getChannel_category_id() {
            return channel_category_id;
        }
    }

    /**
     * One group of items: an int brand_id, a name and the DataEntity list it owns.
     */
    public static class ChannelCategorysDatasEntity {
        private int                brand_id;
        private String             name;
        private List<DataEntity>   data;

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getName() {
            return name;
        }

        public List<DataEntity> getData() {
            return data;
        }

        /**
         * One item in a group. Every accessor stores or returns its field as given, except
         * getIconUrl, which chooses among three link fields.
         */
        public static class DataEntity {
            private int id;
            private String iconUrl;
            /**
             * Both mobile link fields take priority over iconUrl in getIconUrl, with
             * mobile_iconUrl checked first.
             */
            private String mobile_iconUrl;
            private String mobile_image_icon_url;
            private String name;
            private int typeCode;
            private String channel_category_id;
            /**
             * logBrandId and logPosition are only stored and returned, and nothing in this class
             * reads them.
             */
            private String logBrandId;
            private String logPosition;


            public String getMobile_image_icon_url() {
                return mobile_image_icon_url;
            }

            public void setMobile_image_icon_url(String mobile_image_icon_url) {
                this.mobile_image_icon_url = mobile_image_icon_url;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTypeCode(int typeCode) {
                this.typeCode = typeCode;
            }

            public void setChannel_category_id(String channel_category_id) {
                this.channel_category_id = channel_category_id;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setMobile_iconUrl(String mobile_iconUrl) {
                this.mobile_iconUrl = mobile_iconUrl;
            }


            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getTypeCode() {
                return typeCode;
            }

            public String getChannel_category_id() {
                return channel_category_id;
            }

            public String getIconUrl() {
                 // StringUtils.isNotEmpty treats null and a zero-length string as empty, so the
                 // first field with at least one character wins. For example, with mobile_iconUrl
                 // null, mobile_image_icon_url "m.png" and iconUrl "a.png", the result is "m.png".
                 // iconUrl is returned only when both mobile fields are empty, and it may itself
                 // be null.
                 return StringUtils.isNotEmpty(mobile_iconUrl)?mobile_iconUrl:(StringUtils.isNotEmpty(mobile_image_icon_url)?mobile_image_icon_url:iconUrl);
            }

            /**
             * Returns the raw field, without the fallback that getIconUrl applies.
             */
            public String getMobile_iconUrl() {
                return mobile_iconUrl;
            }

            public String getLogBrandId() {
                return logBrandId;
            }

            public void setLogBrandId(String logBrandId) {
                this.logBrandId = logBrandId;
            }

            public String getLogPosition() {
                return logPosition;
            }

            public void setLogPosition(String logPosition) {
                this.logPosition = logPosition;
            }
        }
    }


}
