/*
 * Formats timestamps, file modification dates and durations as text, using the China locale for
 * dates.
 */
package com.media.log;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 转换工具类
 * 时间转换和时间格式
 */
public class TimeUtils {

    /**
     * 长整型变成日期
     */
    public static String formatDate(long dateLong) {
        return formatDate(dateLong, "yyyy-MM-dd");
    }

    /**
     * 时间戳转换成日期格式字符串
     */
    public static String formatDate(long milSecond, String pattern) {
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(new Date(milSecond));
    }
    public static String formatFileDate(String path) {
        // An empty path and a missing file both give an empty string.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File f = new File(path);
        if (f.exists()) {
            String modifiedDate = formatDate(f.lastModified());
            return modifiedDate;
        }

        return "";
    }


    /**
     * 秒数转换成（有）时：分：秒
     */
    public static String formatDuration(long Duration) {
        String hour = "";
        String minutes = "";
        String second = "";
        long sec = Duration%60;
        long minu = (Duration/60);
        long hh = 0;
        // Hours are split out only from 60 minutes up: 3725 seconds gives sec 5 and minu 62, then
        // hh 1 and minu 2, shown as "1:02:05".
        if (minu>=60) {
            hh = minu/60;
            minu = minu%60;
        }

        second = String.valueOf(sec);
        if (sec<=9) {
            second = "0"+sec;
        }

        minutes = String.valueOf(minu);
        // Minutes are padded only when an hour part exists, so 125 seconds shows as "2:05".
        if (minu<=9&&hh>0) {
            minutes = "0"+minu;
        }

        hour = String.valueOf(hh);
        if (hh<=0) {
            hour = "";
        }
        String duration = hour;
        if (!TextUtils.isEmpty(duration)) {
            duration+=":";
        }
        duration+=minutes+":"+second;
        return duration;
    }
    /**
     * 毫秒时间转换成（有）时：分：秒
     */
    public static String formatDuration(String Duration) {
        String duration = "--:--";
        try {
            // Milliseconds are truncated to whole seconds. Anything under one second, zero, a
            // negative value or unparsable input keeps the "--:--" placeholder.
            long minu = Long.parseLong(Duration) / 1000;
            if(minu > 0){
                duration = formatDuration(minu);
            }
        }
        catch(Exception ex) {}
        return duration;
    }
}
