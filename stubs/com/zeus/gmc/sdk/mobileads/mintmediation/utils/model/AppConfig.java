/*
 * Stand-in for the Mint mediation SDK's app settings from its configuration (outside code, not
 * rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

public class AppConfig {
    private final String country;
    private final int revenueMode;

    public AppConfig(String country, int revenueMode) {
        this.country = country;
        this.revenueMode = revenueMode;
    }

    public String getCountry() {
        return country;
    }

    public int getRevenueMode() {
        return revenueMode;
    }
}
