/*
 * Initialises BaseAppManage with the Robolectric application, then builds a TitleBean and reads
 * isTryWatch and getTitle on the new instance. It then sets the title to "test" and tryWatch to
 * false. All four tests are empty, so each passes once setUp runs without error.
 */
package com.zalmevik.hiphone.webappbase.bean;

import com.zalmevik.hiphone.webappbase.BaseAppManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TitleBeanTest {

    @Before
    public void setUp() throws Exception {
        // Initialisation comes first so the bean is built with the app singleton already in place.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        TitleBean mTitleBean = new TitleBean();
        mTitleBean.isTryWatch();
        mTitleBean.getTitle();
        mTitleBean.setTitle("test");
        mTitleBean.setTryWatch(false);
    }


    @Test
    public void getTitle() throws Exception {

    }

    @Test
    public void isTryWatch() throws Exception {

    }

    @Test
    public void setTitle() throws Exception {

    }

    @Test
    public void setTryWatch() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
