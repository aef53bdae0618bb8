package com.zalmevik.hiphone.webappbase.downloadui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric at SDK 35 with the manifest read from AndroidManifest.xml, so
 * Android framework classes in the fragment under test can load on the JVM without a device or
 * emulator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadFragmentTest {
    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void newInstance() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {

    }

    @Test
    public void onViewCreated() throws Exception {

    }

    @Test
    public void onCreateView() throws Exception {

    }

    @Test
    public void onHiddenChanged() throws Exception {

    }


    @Test
    public void setDownloadList() throws Exception {

    }

    @Test
    public void setEditState() throws Exception {

    }

    @Test
    public void hasContent() throws Exception {

    }

    @Test
    public void setSelectAll() throws Exception {

    }

    @Test
    public void startAllTasks() throws Exception {

    }

    @Test
    public void pauseAllTasks() throws Exception {

    }


    @Test
    public void onDestroy() throws Exception {

    }

    @Test
    public void showEmptyView() throws Exception {

    }

}
