/*
 * Data holder whose fields are named after intent parts: package, action, URL data, string flags,
 * extras and bundle info. Each is only stored and returned, never combined or checked here.
 */
package com.zalmevik.sdk.domain;

public class Centralized_play_params {
    private String Package;
    /**
     * Flags are kept as strings, and nothing here converts them to numbers.
     */
    private String[] IntentFlags;
    private String IntentUrlData;
    /**
     * These fields share their type names. Java keeps type and variable names apart, so this
     * compiles, but a bare name in an expression inside this class means the field.
     */
    private Extras[] Extras;
    private BundleInfo[] BundleInfo;
    private String IntentAction;

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String[] getIntentFlags() {
        return IntentFlags;
    }

    public void setIntentFlags(String[] IntentFlags) {
        this.IntentFlags = IntentFlags;
    }

    public String getIntentUrlData() {
        return IntentUrlData;
    }

    public void setIntentUrlData(String IntentUrlData) {
        this.IntentUrlData = IntentUrlData;
    }

    public Extras[] getExtras() {
        return Extras;
    }

    public void setExtras(Extras[] Extras) {
        this.Extras = Extras;
    }

    public BundleInfo[] getBundleInfo() {
        return BundleInfo;
    }

    public void setBundleInfo(BundleInfo[] BundleInfo) {
        this.BundleInfo = BundleInfo;
    }

    public String getIntentAction() {
        return IntentAction;
    }

    public void setIntentAction(String IntentAction) {
        this.IntentAction = IntentAction;
    }
}
