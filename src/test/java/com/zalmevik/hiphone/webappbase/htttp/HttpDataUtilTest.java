/*
 * Sends GET requests through HttpDataUtil to the query URL it builds: once with a plain string
 * callback, and once with a DeviceBean model class and an object callback. Both run after the app
 * manager is initialised with the Robolectric application.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.device.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpDataUtilTest {
    @Before
    public void setUp() throws Exception {
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        String url = HttpDataUtil.getQueryUrl();
        // Both callbacks are empty, so the requests are only issued, and any result, success or
        // error, is ignored.
        HttpDataUtil.doGet(url, new HttpStringCallback() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(String message) {

            }
        });
        // This overload also takes DeviceBean.class, and its callback's onFinish receives an
        // Object rather than a String.
        HttpDataUtil.doGet(url, DeviceBean.class, new HttpModeCallback() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onFinish(Object object) {

            }
        });
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void doGet() throws Exception {

    }

    @Test
    public void doGet1() throws Exception {

    }

    @Test
    public void getQueryUrl() throws Exception {

    }
}
