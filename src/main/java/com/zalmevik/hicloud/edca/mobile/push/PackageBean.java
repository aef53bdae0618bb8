/*
 * Holds one package name for getMsg to join into its licenses parameter, together with an int
 * pullFlag.
 */
package com.zalmevik.hicloud.edca.mobile.push;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

public class PackageBean extends BaseInfo {

    private String packageName;
    private int pullFlag;

    private static final long serialVersionUID = 8859192705626220024L;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPullFlag() {
        return pullFlag;
    }

    public void setPullFlag(int pullFlag) {
        this.pullFlag = pullFlag;
    }
}
