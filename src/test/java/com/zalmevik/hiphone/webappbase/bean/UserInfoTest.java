/*
 * Calls UserInfo's five getters on a new instance and then its five setters with sample values,
 * all in setUp. This file uses the plain JUnit runner with no Robolectric, so the bean runs on a
 * bare JVM without emulated Android classes. All ten tests are empty and pass once setUp returns.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UserInfoTest {

    @Before
    public void setUp() throws Exception {
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.getBirthday();
        mUserInfo.getCustomerPicUrl();
        mUserInfo.getEmail();
        mUserInfo.getMobilePhone();
        mUserInfo.getNickName();
        // Birthday and mobile phone take long values, 1000L each here. Email and picture URL get
        // "test", and nickname gets "asd".
        mUserInfo.setBirthday(1000L);
        mUserInfo.setCustomerPicUrl("test");
        mUserInfo.setEmail("test");
        mUserInfo.setMobilePhone(1000L);
        mUserInfo.setNickName("asd");

    }

    @Test
    public void getBirthday() throws Exception {

    }

    @Test
    public void getCustomerPicUrl() throws Exception {

    }

    @Test
    public void getEmail() throws Exception {

    }

    @Test
    public void getMobilePhone() throws Exception {

    }

    @Test
    public void getNickName() throws Exception {

    }

    @Test
    public void setBirthday() throws Exception {

    }

    @Test
    public void setCustomerPicUrl() throws Exception {

    }

    @Test
    public void setEmail() throws Exception {

    }

    @Test
    public void setMobilePhone() throws Exception {

    }

    @Test
    public void setNickName() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
