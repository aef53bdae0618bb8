/*
 * Calls the OkHttpEngine singleton three ways against one external address: a synchronous GET, an
 * asynchronous GET, and an asynchronous POST with a one-entry form map. It runs as a plain JUnit
 * test without Robolectric.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import java.io.IOException;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OkHttpEngineTest {
    @Before
    public void setUp() throws Exception {
        // The synchronous call's return value is discarded; the test only checks that the call can
        // be made.
        OkHttpEngine.getInstance().getDataSync("http://www.baidu.com");
        OkHttpEngine.getInstance().getData("http://www.baidu.com", new ResultCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String response) throws IOException {

            }
        });
        // The single pair a=b is the map handed to postData.
        HashMap<String,String> tetsMap = new HashMap<>();
        tetsMap.put("a","b");
        OkHttpEngine.getInstance().postData("http://www.baidu.com",tetsMap, new ResultCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String response) throws IOException {

            }
        });
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void getDataSync() throws Exception {

    }

    @Test
    public void getData() throws Exception {
    }

    @Test
    public void postData() throws Exception {

    }

}
