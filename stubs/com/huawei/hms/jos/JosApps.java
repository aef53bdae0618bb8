// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the app-services clients.
 */
public class JosApps {

    private JosApps() {
    }

    /**
     * @param signInAccount the signed-in account; this app passes null
     */
    public static JosAppsClient getJosAppsClient(Activity activity, Object signInAccount) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
