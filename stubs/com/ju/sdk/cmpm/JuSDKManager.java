// Stands in for the ad SDK (not served): a plain no-ad stand-in. Every splash request fails with
// "no ad", so the caller hides the ad area and its own splash goes on.
package com.ju.sdk.cmpm;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.ju.sdk.cmpm.bean.ParamBean;
import com.ju.sdk.cmpm.listener.JuSplashAdListener;

/**
 * Entry of the ad SDK.
 */
public class JuSDKManager {
    private static final JuSDKManager INSTANCE = new JuSDKManager();

    public static JuSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, ParamBean bean) {
    }

    public SplashAdContract getSplashAdContract(int appIcon) {
        return new SplashAdContract();
    }

    /**
     * Loads a splash ad into the given parent.
     */
    public static class SplashAdContract {
        public void loadSplashAd(Context context, String adId, String positionId, ViewGroup parent, JuSplashAdListener listener) {
            listener.onAdFail("no ad");
        }
    }
}
