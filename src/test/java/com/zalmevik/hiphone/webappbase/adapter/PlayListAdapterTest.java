/*
 * Exercises PlayListAdapter under Robolectric from setUp rather than from the tests. JUnit runs
 * setUp before each of the six empty @Test methods. Each test therefore builds a PortalActivity
 * and two adapters, and passes exactly when that whole sequence completes without an exception.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.app.Activity;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.Videos;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs these tests on a simulated Android SDK 35 runtime. It reads resources through
 * the manifest path given here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayListAdapterTest {

    @Before
    public void setUp() throws Exception {
        // These six calls run empty test bodies and have no effect; the adapter work starts with
        // the activity below.
        setItemClickListener();
        setPlayIndex();
        onBindViewHolder();
        onCreateViewHolder();
        getClassTitle();
        getItemCount();
        Activity activity = Robolectric.setupActivity(PortalActivity.class);
        Videos videos = new Videos();
        List<Videos> videosList = new ArrayList<>();
        videosList.add(videos);
        // Built over a one-element list holding a default Videos, so setPlayIndex(0) names the
        // only entry.
        PlayListAdapter playListAdapter = new PlayListAdapter(activity, videosList, 0, true, false);
        playListAdapter.setPlayIndex(0);
        playListAdapter.getClassTitle();
        playListAdapter.getItemCount();
        // Hands back the same list the adapter was built with.
        playListAdapter.updateVideoList(videosList,false);
        // The second construction differs only in the fourth argument, now false, so both values
        // reach the constructor.
        playListAdapter = new PlayListAdapter(activity, videosList, 0, false, false);
    }

    @After
    public void tearDown() throws Exception {

    }

    @Test
    public void getClassTitle() throws Exception {

    }

    @Test
    public void setItemClickListener() throws Exception {

    }

    @Test
    public void setPlayIndex() throws Exception {

    }

    @Test
    public void onCreateViewHolder() throws Exception {

    }

    @Test
    public void onBindViewHolder() throws Exception {

    }

    @Test
    public void getItemCount() throws Exception {

    }

}
