package org.cocos2dx.javascript.util;

import android.content.Context;
import gamesdk.NetworkUtils;
import java.util.Locale;

public class SystemUtil {

    /**
     * Label of the active network for event parameters: "wifi", "mobile", another transport's
     * name, or "none" when there is no connected network.
     */
    public static String getNetworkState(Context context) {
        return NetworkUtils.INSTANCE.getNetworkType(context);
    }

    /**
     * Region of the device: the country of its default locale, e.g. "RU".
     */
    public static String GetRegionCodeEx() {
        return Locale.getDefault().getCountry();
    }
}
