/*
 * Stand-in for the Mint mediation SDK's loaded native ad content (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

public class AdInfo {
    private final String title;
    private final String desc;
    private final String callToActionText;

    public AdInfo(String title, String desc, String callToActionText) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
