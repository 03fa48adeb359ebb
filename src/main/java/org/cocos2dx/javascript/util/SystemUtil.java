package org.cocos2dx.javascript.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtil {

    /**
     * Label of the active network for event parameters: "wifi", "mobile", "other", or "none"
     * when there is no connected network.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "other";
    }

    /**
     * Region of the device: the system's region setting ("ro.miui.region") where there is one,
     * else the country of the default locale.
     */
    public static String GetRegionCodeEx() {
        String region = "";
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            region = (String) method.invoke(null, "ro.miui.region", "");
        } catch (Exception e) {
            Log.e("SystemUtil", "region property failed:", e);
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region;
    }
}
