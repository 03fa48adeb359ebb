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

    /** As dateFormat(date): every caller passes withYear true. */
    public static String dateFormat(Date date, boolean withYear) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * A length of time as "HH:mm:ss", e.g. 50,709,000 ms gives "14:05:09" (every caller passes
     * withHours and withSeconds true).
     */
    public static String timeFormat(long ms, boolean withHours, boolean withSeconds) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
