/*
 * Stand-in for the Adjust attribution SDK, v4 API (no Adjust servers here): writes its start, each
 * resume and pause and each tracked event to the log under the tag "Adjust". Events tracked before
 * onCreate are dropped, as the SDK does.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment
                + " defaultTracker=" + adjustConfig.defaultTracker + " sendInBackground=" + adjustConfig.sendInBackground);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized, event " + event.eventToken + " dropped");
            return;
        }
        StringBuilder sb = new StringBuilder("trackEvent ").append(event.eventToken);
        if (event.currency != null) {
            sb.append(" revenue=").append(event.revenue).append(' ').append(event.currency);
        }
        if (event.orderId != null) {
            sb.append(" orderId=").append(event.orderId);
        }
        if (!event.callbackParameters.isEmpty()) {
            sb.append(" callbackParameters=").append(event.callbackParameters);
        }
        Log.i(TAG, sb.toString());
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
