/*
 * Stand-in for the Mobile Ads server-side verification options (see MobileAds); there is no
 * verification server here, so nothing reads them.
 */
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    public static final class Builder {
        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
