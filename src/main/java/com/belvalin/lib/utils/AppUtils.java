package com.belvalin.lib.utils;

import android.content.Context;

import gamesdk.DisplayUtils;

public class AppUtils {

    /**
     * versionName of the app's package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        return DisplayUtils.INSTANCE.getAppVersionName(context);
    }
}
