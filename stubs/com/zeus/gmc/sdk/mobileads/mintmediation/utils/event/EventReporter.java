/*
 * Stand-in for the Mint mediation SDK's event reporting to its server (outside code, not rebuilt
 * here): each event is logged.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.event;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import org.json.JSONObject;

public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void recordLoad(String placementId) {
        MLog.d("EventReporter", "load " + placementId);
    }

    public void recordCachedLoad(String placementId) {
        MLog.d("EventReporter", "cached load " + placementId);
    }

    public void reportImpression(JSONObject data) {
        MLog.i("EventReporter", "impression " + data);
    }
}
