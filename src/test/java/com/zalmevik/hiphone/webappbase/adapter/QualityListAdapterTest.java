/*
 * Exercises QualityListAdapter under Robolectric, entirely inside setUp. Each of the six empty
 * @Test methods triggers a fresh setUp. That setUp starts a PortalActivity, builds a Videos
 * holding one default Play_ways, constructs the adapter over it and calls its setters. A test
 * fails only if one of those steps throws.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.app.Activity;

import com.zalmevik.hiphone.webappbase.activity.PortalActivity;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.Videos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs on Robolectric's simulated SDK 35 runtime, with resources read through this manifest path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QualityListAdapterTest {
    @Before
    public void setUp() throws Exception {
        // Empty test bodies; calling them here changes nothing before the activity starts.
        onBindViewHolder();
        onCreateViewHolder();
        getItemCount();
        setCurrentPlayWays();
        setOnQualityListener();
        setPlayWayList();
        Activity activity = Robolectric.setupActivity(PortalActivity.class);
        Videos videos = new Videos();
        Play_ways play_ways = new Play_ways();
        // A one-slot array, so the Videos handed to the adapter has exactly one play way, with
        // every field left at its default.
        Play_ways[] play_wayses = new Play_ways[1];
        play_wayses[0] = play_ways;
        videos.setPlay_ways(play_wayses);
        QualityListAdapter qualityListAdapter = new QualityListAdapter(activity, videos, false, false);
        // Passes the same Videos instance the constructor already received.
        qualityListAdapter.setVideoInfo(videos);
        // The setter receives null here. The test fails if it throws on null.
        qualityListAdapter.setQualityChangeListener(null);

    }

    @After
    public void tearDown() throws Exception {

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

    @Test
    public void setOnQualityListener() throws Exception {

    }

    @Test
    public void setPlayWayList() throws Exception {

    }

    @Test
    public void setCurrentPlayWays() throws Exception {

    }

}
