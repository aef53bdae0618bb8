/*
 * Turns the current clock and millisecond durations into display strings: a clock reading, a
 * zero-padded hours:minutes:seconds label, and a Chinese progress tip.
 */
package com.zalmevik.hiphone.webappbase.video;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeProcessor {

    public static final String TAG = "TimeProcessor";

    public String getTime() {
        Date current = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        String dateAndTime = sdf.format(current);
        // The formatted text splits on spaces into the date, the time and the AM/PM marker, so
        // time[1] is the clock part; a time part of 14:05:33 yields 14:05.
        String time[] = dateAndTime.split(" ");
        String realTime[] = time[1].split(":");
        return realTime[0] + ":" + realTime[1];
    }

    public String getTimeString(int duration) {
        // Milliseconds are cut down to whole seconds and then split into padded fields: 3725000 ms
        // gives 3725 s, hour 1, minute 125/60 = 2 and second 5, so the result is 01:02:05.
        int tempDuration = duration / 1000;
        String durationstr = "";
        int hour = tempDuration / 3600;
        if (hour >= 0 && hour <= 9) {
            durationstr = "0" + String.valueOf(hour) + ":";
        } else {
            durationstr = String.valueOf(hour) + ":";
        }
        int minute = (tempDuration % 3600) / 60;
        if (minute >= 0 && minute <= 9) {
            durationstr += "0" + String.valueOf(minute) + ":";
        } else {
            durationstr += String.valueOf(minute) + ":";
        }
        int second = (tempDuration % 3600) % 60;
        if (second >= 0 && second <= 9) {
            durationstr += "0" + String.valueOf(second);
        } else {
            durationstr += String.valueOf(second);

        }
        return durationstr;
    }

    public String getTipString(int duration) {
        String tipTime = "第";
        int tipDuration = duration / 1000;
        int hours = tipDuration / 3600;
        // Hours appear only when they are 1 to 9, and seconds are dropped. So 3725000 ms gives
        // 第1小时2分钟, and anything under a minute leaves just 第.
        if (hours > 0 && hours <= 9) {
            tipTime += String.valueOf(hours) + "小时";
        }

        int minutes = (tipDuration % 3600) / 60;
        if (minutes > 0) {
            tipTime += String.valueOf(minutes) + "分钟";
        }
        return tipTime;
    }
}
