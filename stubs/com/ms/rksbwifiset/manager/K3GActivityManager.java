// Stands in for the vendor Wi-Fi speaker SDK's screen launcher (not served); it opens no screen of its own.
package com.ms.rksbwifiset.manager;

import android.content.Context;
import android.util.Log;

/**
 * Opens the vendor's music screen; the stand-in has none, so the call is only logged.
 */
public class K3GActivityManager {
    public static void startMusicActivity(Context context) {
        Log.i("K3GActivityManager", "startMusicActivity: no vendor music screen in this build");
    }
}
