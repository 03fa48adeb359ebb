/*
 * Stand-in for the Mint mediation SDK's blocked-load report (outside code, not rebuilt here): logged.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

public final class AdsUtil {
    public static void loadBlockedReport(String placementId, Error error) {
        MLog.d("AdsUtil", "load blocked [" + placementId + "] " + error);
    }
}
