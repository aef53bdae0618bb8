/*
 * Robolectric test on SDK 35 that calls BaseApiImpl's getters once from setUp, including getWebUrl
 * for nine AppTypeEnum values. Results are discarded and every test body is empty, so a test fails
 * only if setUp throws.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseApiImplTest {
    @Before
    public void setUp() throws Exception {
        // These calls come before BaseAppManage.init; because the bodies are empty, that order has
        // no effect.
        getAppName();
        getAppIcon();
        getAppNameRes();
        getAppStartUpBg();
        getAppType();
        getWebUrl();
        // The application context is set before the BaseApiImpl calls below.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        BaseApiImpl.getAppIcon();
        BaseApiImpl.getAppLogoForAd();
        BaseApiImpl.getAppName();
        BaseApiImpl.getAppStartUpBg();
        BaseApiImpl.getAppNameRes();
        BaseApiImpl.getAppType();
        // One getWebUrl call per listed AppTypeEnum value, nine in all.
        BaseApiImpl.getWebUrl(AppTypeEnum.EDU);
        BaseApiImpl.getWebUrl(AppTypeEnum.SMARTJU);
        BaseApiImpl.getWebUrl(AppTypeEnum.SHOP);
        BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_ANONYMOUS);
        BaseApiImpl.getWebUrl(AppTypeEnum.ACCOUNT_LOGINED);
        BaseApiImpl.getWebUrl(AppTypeEnum.COLLECTION);
        BaseApiImpl.getWebUrl(AppTypeEnum.HISTORY);
        BaseApiImpl.getWebUrl(AppTypeEnum.SEARCH);
        BaseApiImpl.getWebUrl(AppTypeEnum.VOD);
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getAppIcon() throws Exception {
    }

    @Test
    public void getAppName() throws Exception {
    }

    @Test
    public void getAppNameRes() throws Exception {
    }

    @Test
    public void getAppStartUpBg() throws Exception {
    }

    @Test
    public void getAppType() throws Exception {
    }

    @Test
    public void getWebUrl() throws Exception {
    }

}
