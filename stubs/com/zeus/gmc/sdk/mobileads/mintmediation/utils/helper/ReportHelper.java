/*
 * Stand-in for the Mint mediation SDK's load and show reports to its server (outside code, not
 * rebuilt here): each report is logged.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

public final class ReportHelper {
    private static final String TAG = "ReportHelper";

    public static void reportPlacementAvailable(String placementId, int trigger, int wfAbt, long loadTime,
                                                Instance instance) {
        MLog.d(TAG, "placement available " + placementId + " after " + loadTime + " ms by " + instance);
    }

    public static void reportInstanceEvent(Instance instance, int scene, int trigger, int wfAbt, int event,
                                           int place) {
        MLog.d(TAG, "event " + event + " " + instance);
    }

    public static void reportInstanceReady(Instance instance, int trigger, int wfAbt, int place) {
        MLog.d(TAG, "ready " + instance);
    }

    public static void reportInstanceShow(Instance instance, int trigger, int scene, long readyTime) {
        MLog.d(TAG, "show " + instance + " ready for " + readyTime + " ms");
    }

    public static void reportInstanceLoad(Instance instance, int trigger, int wfAbt, int event, int place) {
        MLog.d(TAG, "load " + instance);
    }
}
