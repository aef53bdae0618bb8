/*
 * Holds a list of related media entries, each a ZxingMediaInfo with an icon URL, an int array, an
 * id and a name, all set and read through plain accessors with no checks.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

public   class ZxingVideoRelateInfo {
    /**
     * The accessors for this field are named getZxing_media_data and setZxing_media_data, not
     * after the field; the list is kept by reference and is null until set.
     */
    private List<ZxingMediaInfo> related_medias;

    public List<ZxingMediaInfo> getZxing_media_data() {
        return related_medias;
    }

    public void setZxing_media_data(List<ZxingMediaInfo> related_medias) {
        this.related_medias = related_medias;
    }

    
    /**
     * 
     * @Description: 图谱相关推荐 数据解析实体类
     *
     */
    public static class ZxingMediaInfo{
        private String iconUrl;
        private int[] vip_id;
        private int id;
        private String name;

        public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
		
        public int[] getVip_id() {
            return vip_id;
        }

        public void setVip_id(int[] vip_id) {
            this.vip_id = vip_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        
    }

}
