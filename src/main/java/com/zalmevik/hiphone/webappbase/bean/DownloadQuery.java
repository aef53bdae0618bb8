/*
 * Holds a query result: a signature string, a success flag and a list of per-media entries, each
 * with a media id, channel ids, a check value and a reason. All fields are public. The toString
 * methods print every field and show null for unset ones, including a null data list.
 */
package com.zalmevik.hiphone.webappbase.bean;

import java.util.List;

public class DownloadQuery {

    public String signature;

    public boolean success;

    public List<Data> data;

    public static class Data {

        public String media_id;

        public List<Integer> channel_ids;

        public int check;

        public int reason;

        @Override
        public String toString() {
            return "Data{" +
                    "media_id='" + media_id + '\'' +
                    ", channel_ids=" + channel_ids +
                    ", check=" + check +
                    ", reason=" + reason +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DownloadQuery{" +
                "success=" + success +
                ", data=" + data +
                ", signature='" + signature + '\'' +
                '}';
    }

}
