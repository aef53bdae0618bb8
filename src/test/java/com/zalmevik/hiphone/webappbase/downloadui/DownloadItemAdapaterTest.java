/*
 * Drives the download list adapter inside a portal activity built by Robolectric. The adapter's
 * count, view type, edit and select-all methods are called, and a view holder is built from the
 * inflated item layout. All of these calls sit in setUp, which JUnit runs before each test method,
 * so an exception in any of them fails every test.
 */
package com.zalmevik.hiphone.webappbase.downloadui;

import android.view.LayoutInflater;
import android.view.View;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Videos;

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
public class DownloadItemAdapaterTest {


    private PortalActivity portalActivity;
    private ActivityController<PortalActivity> activityController;

    @Before
    public void setUp() throws Exception {
        // Takes the activity through create, start, resume, pause and stop, then visible(), which
        // attaches its window so the activity can serve as a context for inflating views.
        activityController = Robolectric.buildActivity(PortalActivity.class).create().start().resume().pause().stop().visible();
        portalActivity = activityController.get();
        ArrayList<DetailsPage> testList = new ArrayList<>();
        DetailsPage testDetailsPage = new DetailsPage();
        List<Videos> testVideoList = new ArrayList<>();
        Videos videos = new Videos();
        testVideoList.add(videos);
        testDetailsPage.setVideos(testVideoList);
        // The trailing integer is 2 here and 1 in the last constructor call, so the constructor
        // runs with both values.
        DownloadItemAdapater testAdapter = new DownloadItemAdapater(testList,portalActivity, 2);
        testAdapter.getItemCount();
        testAdapter.getItemViewType(0);
        testAdapter.getVideoListSize();
        // Edit state is switched on and then off before select-all is set, so setEditState runs
        // with both values.
        testAdapter.setEditState(true);
        testAdapter.setEditState(false);
        testAdapter.setSelectAll(true);
        testAdapter.onCreateViewHolder(null,0);
        View convertView = LayoutInflater.from(portalActivity).inflate(R.layout.item_download_layout, null, false);
        // DownloadViewHolder is an inner class, so it is created through the adapter instance with
        // the qualified new syntax.
        testAdapter.new DownloadViewHolder(convertView);
        new DownloadItemAdapater(testList,portalActivity,1);

    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getItemCount() throws Exception {

    }

    @Test
    public void onAttachedToRecyclerView() throws Exception {
    }

    @Test
    public void onDetachedFromRecyclerView() throws Exception {
    }


    @Test
    public void onCreateViewHolder() throws Exception {

    }

    @Test
    public void onBindViewHolder() throws Exception {

    }



    @Test
    public void setList() throws Exception {

    }

    @Test
    public void setEditState() throws Exception {

    }


    @Test
    public void setSelectAll() throws Exception {

    }

}
