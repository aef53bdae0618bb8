/*
 * Robolectric test class whose setUp calls its own empty test methods, some more than once, which
 * has no effect. It then creates a ContentVideoFragment for AppTypeEnum.EDU and calls getWebView,
 * handleBackPress and loadNetwordData on it without adding it to any activity.
 */
package com.zalmevik.hiphone.webappbase.content;

import com.zalmevik.hiphone.webappbase.bean.AppTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentVideoFragmentTest {
    @Before
    public void setUp() throws Exception {
        // These calls reach only the empty methods below, so they neither change state nor check
        // anything.
        newInstance();
        onActivityCreated();
        onActivityResult();
        newInstanceScan();
        loadNetwordData();
        getWebView();
        onAttach();
        onCreate();
        onCreateView();
        onDestroy();
        onDestroyView();
        onDetach();
        onKeyDown();
        onRequestPermissionsResult();
        onResume();
        onStart();
        onActivityCreated();
        onStop();
        onActivityCreated();
        newInstanceScan();
        loadNetwordData();
        getWebView();
        // setUp runs before every test, so an exception from these calls fails every test in the
        // class. No result is asserted.
        ContentVideoFragment contentVideoFragment = ContentVideoFragment.newInstance(AppTypeEnum.EDU);
        contentVideoFragment.getWebView();
        contentVideoFragment.handleBackPress();
        contentVideoFragment.loadNetwordData();


    }

    /**
     * Each empty test passes as soon as setUp has completed.
     */
    @Test
    public void getWebView() throws Exception {
    }


    @Test
    public void handleBackPress() throws Exception {
    }

    @Test
    public void loadNetwordData() throws Exception {
    }

    @Test
    public void newInstance() throws Exception {
    }

    @Test
    public void newInstanceScan() throws Exception {
    }

    @Test
    public void onActivityCreated() throws Exception {
    }

    @Test
    public void onActivityResult() throws Exception {
    }

    @Test
    public void onAttach() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onCreateView() throws Exception {
    }

    @Test
    public void onDestroy() throws Exception {
    }

    @Test
    public void onDestroyView() throws Exception {
    }

    @Test
    public void onDetach() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onRequestPermissionsResult() throws Exception {
    }

    @Test
    public void onResume() throws Exception {
    }

    @Test
    public void onStart() throws Exception {
    }

    @Test
    public void onStop() throws Exception {
    }

    @Test
    public void onViewCreated() throws Exception {
    }

    @Test
    public void setWebUrl() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

}
