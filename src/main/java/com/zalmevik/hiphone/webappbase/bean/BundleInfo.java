/*
 * Plain key and value pair with no logic of its own. A key or value left out of the JSON stays
 * null.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * One bundle entry of the centralized play parameters, a key and its value. Filled by Gson from
 * the detail data.
 */
public class BundleInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
