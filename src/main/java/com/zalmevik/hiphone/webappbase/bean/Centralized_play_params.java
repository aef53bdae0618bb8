/*
 * Holds the parts of an Android launch request: the target package, action, data string, flag
 * names, and arrays of extras and bundle entries. There are no defaults or checks, so any field
 * may be null, including the arrays, and the getters return arrays as stored.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class Centralized_play_params {
    private String Package;
    private String   [] IntentFlags;
    private String IntentUrlData;
    /**
     * The field has the same name as its type; in declarations the name resolves to the type,
     * while a bare Extras in an expression means this field.
     */
    private Extras [] Extras;
    private BundleInfo [] BundleInfo;
    private String IntentAction;

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String[] getIntentFlags() {
        return IntentFlags;
    }

    public void setIntentFlags(String[] intentFlags) {
        IntentFlags = intentFlags;
    }

    public String getIntentUrlData() {
        return IntentUrlData;
    }

    public void setIntentUrlData(String intentUrlData) {
        IntentUrlData = intentUrlData;
    }

    public Extras[] getExtras() {
        return Extras;
    }

    public void setExtras(Extras[] extras) {
        Extras = extras;
    }

    public BundleInfo[] getBundleInfo() {
        return BundleInfo;
    }

    public void setBundleInfo(BundleInfo[] bundleInfo) {
        BundleInfo = bundleInfo;
    }

    public String getIntentAction() {
        return IntentAction;
    }

    public void setIntentAction(String intentAction) {
        IntentAction = intentAction;
    }
}
