/*
 * Drives an ItemClassView, built in a Robolectric portal activity, through its attach, detach and
 * inflate callbacks, data binding, edit and selection states, and listener registration. All of
 * these calls sit in setUp, so they run before each test method, and a failure in any of them
 * fails every test.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.download.DownloadVideoUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ItemClassViewTest {
    private PortalActivity portalActivity;
    private ActivityController<PortalActivity> activityController;

    @Before
    public void setUp() throws Exception {
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        portalActivity = activityController.get();
        // The view is constructed with the activity as its context, which is why the activity must
        // already exist.
        ItemClassView testItemClassView = new ItemClassView(portalActivity);
        testItemClassView.onAttachedToWindow();
        testItemClassView.onDetachedFromWindow();
        testItemClassView.onFinishInflate();
        // Builds a page whose video list holds the single Videos object that is later bound to the
        // view.
        DetailsPage TestDetailPage = new DetailsPage();
        List<Videos> videosList = new ArrayList<>();
        Videos testVideos = new Videos();
        videosList.add(testVideos);
        TestDetailPage.setVideos(videosList);
        // The download task is derived from the video and stored back on it before setData, so the
        // view receives a video that already carries a task.
        testVideos.setDownloadTask(DownloadVideoUtil.getDownloadTaskFromVideo(testVideos));
        // setData runs with the second argument as 2 and then as 1, against the same video and
        // page.
        testItemClassView.setData(testVideos, 2,TestDetailPage);
        testItemClassView.setData(testVideos, 1,TestDetailPage);
        testItemClassView.setEditState(true);
        testItemClassView.setEditState(false);
        testItemClassView.setItemSelected(true);
        testItemClassView.setItemSelected(false);
        // An empty listener is enough here, since only registration through setItemselectListener
        // is exercised.
        ItemClassView.OnItemSelectedListener testOnItemSelectedListener = new ItemClassView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Videos videos) {

            }
        };
        testItemClassView.setItemselectListener(testOnItemSelectedListener);

    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void onAttachedToWindow() throws Exception {
    }

    @Test
    public void onDetachedFromWindow() throws Exception {
    }

    @Test
    public void onFinishInflate() throws Exception {

    }


    @Test
    public void setData() throws Exception {

    }

    @Test
    public void setEditState() throws Exception {

    }

    @Test
    public void setItemSelected() throws Exception {
    }
}
