/*
 * Checks that the Application Robolectric builds from the manifest is EduApp, with the shared
 * BaseApplication statics and the EDU web-app settings in place, and that the launcher intent
 * resolves to SplashActivity, whose layout holds the loading view after onCreate.
 */
package com.zalmevik.hicloud.edca.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zalmevik.hicloud.edca.mobile.activity.SplashActivity;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's Application runs both the hub and EduApp's own init, and the
 * launcher's MAIN intent opens the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EduAppTest {

    @Test
    public void applicationAndLauncherComeUpFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EduApp);
        // These statics are set during the application's creation, which Robolectric runs before
        // the test.
        assertSame(app, BaseApplication.mApp);
        assertEquals(app.getPackageName(), BaseApplication.pkgname);
        assertNotNull(BaseApplication.decviceID);
        assertSame(BaseApplication.mClient, BaseApplication.mApp.getClient());
        assertEquals(AppTypeEnum.EDU, BaseAppManage.appManage.getiBaseApi().getAppType());
        assertEquals(R.drawable.edu_logo, BaseAppManage.appManage.getiBaseApi().getAppLogo());

        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        // create() alone runs only onCreate, enough to inflate the layout without starting or
        // resuming the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).create().get();
        assertNotNull(splash.findViewById(R.id.tv_splash_loading));
    }
}
