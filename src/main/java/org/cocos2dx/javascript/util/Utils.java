package org.cocos2dx.javascript.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Calendar day of the date in local time, e.g. "2024-03-05"; equal strings mean the same day.
     */
    public static String dateFormat(Date date) {
        return dateFormat(date, true);
    }

    /**
     * withYear false leaves the year out, e.g. "03-05".
     */
    public static String dateFormat(Date date, boolean withYear) {
        return new SimpleDateFormat(withYear ? "yyyy-MM-dd" : "MM-dd", Locale.US).format(date);
    }

    /**
     * A length of time as "HH:mm:ss", e.g. 50,709,000 ms gives "14:05:09"; withHours false leaves
     * the hours out (minutes then count past 59), withSeconds false leaves the seconds out.
     */
    public static String timeFormat(long ms, boolean withHours, boolean withSeconds) {
        long seconds = ms / 1000;
        long minutes = withHours ? seconds / 60 % 60 : seconds / 60;
        String text = String.format(Locale.US, "%02d", minutes);
        if (withHours) {
            text = String.format(Locale.US, "%02d:", seconds / 3600) + text;
        }
        if (withSeconds) {
            text = text + String.format(Locale.US, ":%02d", seconds % 60);
        }
        return text;
    }
}
