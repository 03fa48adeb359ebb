/*
 * Stand-in for the Mint mediation SDK's load request (outside code, not rebuilt here): the
 * placement id and tag a waterfall is asked for.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

public class AdSettings {
    private final String id;
    private String tag;

    public AdSettings(String id) {
        this.id = id;
    }

    public AdSettings withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getId() {
        return id;
    }
}
