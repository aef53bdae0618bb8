/*
 * Hosts PlayFragment as the whole content view. The video id from the Download_video_id extra goes
 * to the fragment, and the fragment gets each key press first.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.zalmevik.hiphone.webappbase.content.PlayFragment;

/**
 * 离线播放界面：播放已下载完成的视频（由下载列表 ItemClassView 以 Download_video_id 启动）
 */
public class PlayActivity extends FragmentActivity {
    private PlayFragment mPlayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("Download_video_id");
        mPlayFragment = PlayFragment.newInstance(videoId);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mPlayFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the fragment consumes stops here; any other key gets the activity's default
        // handling.
        if (mPlayFragment != null && mPlayFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
