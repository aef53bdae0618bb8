/*
 * Builds a PartnerPlayParam in setUp, reads hd and play_url on the new instance, then sets hd to 0
 * and play_url to a sample URL. The test bodies are empty, so each test passes as long as the
 * constructor, getters and setters throw nothing.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PartnerPlayParamTest {

    @Before
    public void setUp() throws Exception {
        PartnerPlayParam mPartnerPlayParam = new PartnerPlayParam();
        mPartnerPlayParam.getHd();
        mPartnerPlayParam.getPlay_url();
        mPartnerPlayParam.setHd(0);
        mPartnerPlayParam.setPlay_url("http://www.baidu.com");
    }


    @Test
    public void getHd() throws Exception {

    }

    @Test
    public void getPlay_url() throws Exception {

    }

    @Test
    public void setHd() throws Exception {
    }

    @Test
    public void setPlay_url() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
