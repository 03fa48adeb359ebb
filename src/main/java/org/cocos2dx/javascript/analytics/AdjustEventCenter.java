/*
 * Sends one-off Adjust events for user milestones: ad videos watched, levels passed, purchases and
 * consecutive start days. Each method reads the login bitmask that FirebaseManager builds at
 * startup, which is entry 3 of getUserLoginData, and turns it into a day number.
 * FirebaseManager.init must therefore have run first, because an empty entry makes
 * Integer.parseInt throw. The day helpers read the mask as a binary string whose leading 1 is the
 * first day, with each later digit standing for one day after it.
 */
package org.cocos2dx.javascript.analytics;

import com.belvalin.lib.utils.LogUtils;

import java.util.Date;

import org.cocos2dx.javascript.util.Utils;

/**
 * 埋点
 */
public class AdjustEventCenter {

    public static void watchVideoCount(int watchCount) {
        // Only users on their first day get these events (day 1, or day 0 for an empty mask). The
        // count must match exactly, so 6 or 21 sends nothing.
        if (AdjustEventCenter.getUserLoginDayAfterLogin() > 1)
            return;

        if (watchCount == 5) {
            AdjustManager.instance.event("4gbn55");
        }

        else if (watchCount == 7) {
            AdjustManager.instance.event("hrqwrt");
        }

        else if (watchCount == 10) {
            AdjustManager.instance.event("xnywbl");
        }

        else if (watchCount == 15) {
            AdjustManager.instance.event("mep4um");
        }
        else if (watchCount == 20) {
            AdjustManager.instance.event("4zea37");
        }
    }

    /**
     * 连续登录天数
     */

    public static int getUserContinueLoginDay() {
        String loginData = FirebaseManager.instance.getUserLoginData()[3];
        int days = Integer.parseInt(loginData);
        String dayBits = Integer.toBinaryString(days);
        LogUtils.log("days3=" + dayBits);

        int i = 0;
        // Counts the leading run of '1' digits. Mask bits 29 and 28 give "11" followed by zeros,
        // so the result is 2 consecutive days starting from the first day; an all-ones string
        // returns its full length.
        for (i = 0; i < dayBits.length(); i++) {
            int compareValue = "1".compareTo(String.valueOf(dayBits.charAt(i)));
            if (compareValue != 0) {
                break;
            }
        }
        return i;
    }

    /**
     * 登录后第几天
     */
    public static int getUserLoginDayAfterLogin() {
        String loginData = FirebaseManager.instance.getUserLoginData()[3];

        // The index of the last '1' plus one is the latest login day, counted from the first day.
        // For "101" followed by zeros the last 1 is at index 2, giving day 3; a mask of 0 gives
        // "0" and so day 0.
        int index = Integer.toBinaryString(Integer.parseInt(loginData)).lastIndexOf("1");
        return index + 1;
    }

    public static void userStartGame() {
        System.out.println("==============================================getSharedPreferences");
        String punchCard = FirebaseManager.instance.getString("punchCard", "");
        String dateNow = Utils.dateFormat(new Date());
        // punchCard holds the date this last ran, so the consecutive-day check below runs at most
        // once per calendar date.
        if (dateNow.equals(punchCard)) {
            return;
        }
        FirebaseManager.instance.setString("punchCard", dateNow);
        int continueLoginDay = AdjustEventCenter.getUserContinueLoginDay();

        // A value of 2 means the first two days after install were both login days.
        if (continueLoginDay == 2) {
            AdjustManager.instance.event("ui5pms");
        }
        else if (continueLoginDay == 3) {
            AdjustManager.instance.event("j6yqux");
        }
        else if (continueLoginDay == 3) {
            AdjustManager.instance.event("btvpv7");
        }
    }

    public static void userPurchase() {

        String hasPurchased = FirebaseManager.instance.getString("hasPurchased","false");
        // The flag is stored as the string "true" or "false", so the first-purchase event is sent
        // only while no "true" has been saved.
        if ("false".equals(hasPurchased)) {
            FirebaseManager.instance.setString("hasPurchased","true");
            AdjustManager.instance.event("tt81on");
        }
        // Each purchase sends up to two day-based events: one for each of days 1 to 7, and one
        // bucket for day 10 or below, 20 or below, or 30 or below. On day 5, for example, both the
        // day-5 event and the up-to-10 event are sent.
        int loginDay = AdjustEventCenter.getUserLoginDayAfterLogin();
        if (loginDay == 1) {
            AdjustManager.instance.event("ctbeal");
        }
        else if (loginDay == 2) {
                AdjustManager.instance.event("uooonj");
        }
        else if (loginDay == 3) {
                AdjustManager.instance.event("oq6ojr");
        }
        else if (loginDay == 4) {
                AdjustManager.instance.event("skduj9");
        }
        else if (loginDay == 5) {
                AdjustManager.instance.event("pdblb2");
        }
        else if (loginDay == 6) {
                AdjustManager.instance.event("itw044");
        }
        else if (loginDay == 7) {
                AdjustManager.instance.event("lbyprf");
        }

        if (loginDay <= 10) {
                AdjustManager.instance.event("22x8gc");
        }
        else if (loginDay <= 20) {
                AdjustManager.instance.event("r6mvh8");
        }
        else if (loginDay <= 30) {
            AdjustManager.instance.event("afkpxq");
        }
    }

    public static void userFirstPassLevel (int level) {
        LogUtils.log("AdjustEventCenter userFirstPassLevel level=" + level);

        // As with video counts, level milestones are sent only on the first login day, and only
        // for levels 15, 20, 25 and 30 exactly.
        if (AdjustEventCenter.getUserLoginDayAfterLogin() > 1)
            return;

        if (level == 15) {
            AdjustManager.instance.event("hgskz6");
        }
        else if (level == 20) {
            AdjustManager.instance.event("dbdkbl");
        }
        else if (level == 25) {
            AdjustManager.instance.event("59eq8o");
        }
        else if (level == 30) {
            AdjustManager.instance.event("yivwwd");
        }

    }
}
