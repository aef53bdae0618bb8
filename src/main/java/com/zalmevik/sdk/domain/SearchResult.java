/*
 * Holds a search response: a timestamp, a total count, a MediaInfo array and an array of
 * VipsEntity entries. VipsEntity.toMediaInfo turns one VIP entry into a MediaInfo, so VIP items
 * can be handled through the same media model as the other results.
 */
package com.zalmevik.sdk.domain;

public class SearchResult {
    private long ts;
    private int total;
    private MediaInfo[] medias;
    private VipsEntity[] vips;

    public VipsEntity[] getVips() {
        return vips;
    }

    public void setVips(VipsEntity[] vips) {
        this.vips = vips;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public MediaInfo[] getMedias() {
        return medias;
    }

    public void setMedias(MediaInfo[] medias) {
        this.medias = medias;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Non-static inner class: building one directly needs a SearchResult instance, as in
     * result.new VipsEntity(). Each entry keeps a reference to its enclosing result. It does not
     * implement Serializable.
     */
    public class VipsEntity {
        private int isFee;
        private String picUrl;
        private String name;
        private int venderId;
        private int isGift;
        private int id;
        private String iconUrl;
        private long startTime;//开始时间
        private long endTime;//结束时间
        public void setIsFee(int isFee) {
            this.isFee = isFee;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVenderId(int venderId) {
            this.venderId = venderId;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        private int isUpdate;
        private String desc;

        public int getIsFee() {
            return isFee;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getName() {
            return name;
        }

        public int getVenderId() {
            return venderId;
        }

        public int getIsGift() {
            return isGift;
        }

        public int getId() {
            return id;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public String getDesc() {
            return desc;
        }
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

        /**
         * Builds a new MediaInfo on every call and copies only id, name, isFee, iconUrl, picUrl
         * and endTime; venderId, isGift, desc, isUpdate and startTime are not carried over. The
         * int id becomes text through string concatenation, so id 42 gives "42" and the default 0
         * gives "0".
         */
        public MediaInfo toMediaInfo(){
            MediaInfo mediaInfo=new MediaInfo();
            mediaInfo.setId(id+"");
            mediaInfo.setTitle(name);
            mediaInfo.setIs_fee(isFee);
            // The new MediaInfo has no mobile icon URL, so its getImage_icon_url returns this
            // iconUrl.
            mediaInfo.setImage_icon_url(iconUrl);
            mediaInfo.setImage_post_url(picUrl);
            // Sets typeCode, not type_code, to the fixed value 1008; type_code stays 0.
            mediaInfo.setTypeCode(1008);
            mediaInfo.setEndTime(endTime);
            return mediaInfo;
        }
    }
}
