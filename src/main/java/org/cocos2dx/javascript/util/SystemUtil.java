package org.cocos2dx.javascript.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
     * Region of the device: the country of its default locale, e.g. "RU".
     */
    public static String GetRegionCodeEx() {
        return Locale.getDefault().getCountry();
    }
}
