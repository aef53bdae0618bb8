// Stand-in for the Huawei app-update SDK (not served by any registry): only the members this app calls; it never finds an update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * A newer version found by an update check; the stand-in never produces one.
 */
public class ApkUpgradeInfo implements Serializable {
}
