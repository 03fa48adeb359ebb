/*
 * Stand-in for the Mobile Ads server-side verification options (see MobileAds); there is no
 * verification server here, so they are only kept.
 */
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private final String customData;

    private ServerSideVerificationOptions(String customData) {
        this.customData = customData;
    }

    public static final class Builder {
        private String customData = "";

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(customData);
        }
    }
}
