// Stands in for the Umeng social SDK's entry (not served): a plain stand-in; no share platform
// waits for an activity result, so results are left to the caller.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Entry of the share SDK.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The body is empty in this stub, so a result passed here reaches no share callback; in the
     * Umeng SDK this call hands the activity result to the share platform's handler that started
     * the activity, and that handler then reports the share outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
