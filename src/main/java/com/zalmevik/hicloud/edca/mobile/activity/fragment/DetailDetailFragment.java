/*
 * Fills a course detail panel from a DetailsPage with the play count, episode count and summary,
 * plus a consultation hotline that is set separately. onDetailPageChanged writes to the views
 * without null checks, so it must run after onCreateView; setHotLine checks first and does nothing
 * before the view exists.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.sdk.domain.DetailsPage;

public class DetailDetailFragment extends Fragment {
    TextView        watchTimes;     //观看次数
    TextView        classCounts;    //集数
    TextView        hotLine;        //咨询热线
    TextView        detail;         //简介

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_detail, container, false);
        watchTimes = (TextView) view.findViewById(R.id.watch_times);
        classCounts = (TextView) view.findViewById(R.id.class_counts);
        hotLine = (TextView) view.findViewById(R.id.hot_line);
        detail = (TextView) view.findViewById(R.id.detail);
        return view;
    }

    public void onDetailPageChanged(DetailsPage mDetailsResult) {
        if (mDetailsResult != null) {
            int time = mDetailsResult.getPlayCount();
            String playTimes;
            // Below 100 the raw count is shown; up to 10000 it is shown in thousands (千) with one
            // decimal, and above that in ten-thousands (万). For example, 1234 gives 1234/100 = 12
            // by integer division, then 1.2, so "1.2千"; 5000 gives "5.0", trimmed to "5千"; 25000
            // gives "2.5万".
            if(time<100){
                playTimes =  "" + time;
            }else if(time <=10000){//1w以内按千次
                playTimes =  "" + Math.round(time / 100) / 10.0;
                // Drops a trailing ".0" so that whole values show without a decimal.
                if(playTimes.substring(playTimes.indexOf(".")+1).equals("0")){
                    playTimes = playTimes.substring(0, playTimes.indexOf("."));
                }
                playTimes = playTimes + "千";
            }else {//1w以上按万次
                playTimes =  "" + Math.round(time / 1000) / 10.0;
                if(playTimes.substring(playTimes.indexOf(".")+1).equals("0")){
                    playTimes = playTimes.substring(0, playTimes.indexOf("."));
                }
                playTimes = playTimes + "万";
            }
            watchTimes.setText("观看次数：" + playTimes+"次");
            if (mDetailsResult.getVideos() != null) {
                String text;
                // When the loaded videos cover the total, only the count is shown, e.g. "共12集".
                // Otherwise both numbers are shown: a total of 20 with 12 videos gives
                // "共20集,已更新至12集".
                if (mDetailsResult.getVideos().length >= mDetailsResult.getTotal()) {
                    text = "共"+ mDetailsResult.getVideos().length + "集";
                } else {
                    text = "共" + mDetailsResult.getTotal() + "集,已更新至" + mDetailsResult.getVideos().length + "集";
                }
                classCounts.setText("集数：" + text);
            }
            detail.setText(mDetailsResult.getSummary());
        }
    }

    public void setHotLine(String hotLineNumber) {
        if (hotLine != null) {
            hotLine.setText("咨询热线：" + hotLineNumber);
        }
    }
}
