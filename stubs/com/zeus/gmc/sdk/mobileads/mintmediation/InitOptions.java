/*
 * Stand-in for the Mint mediation SDK's init options (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation;

/**
 * Options that MintAds.init reads; the preload types start as an empty array, so init preloads
 * nothing unless preloadAdTypes is set.
 */
public class InitOptions {
    private final String appKey;
    private final MintAds.PRELOAD_AD_TYPE[] preloadAdTypes;

    private InitOptions(String appKey, MintAds.PRELOAD_AD_TYPE[] preloadAdTypes) {
        this.appKey = appKey;
        this.preloadAdTypes = preloadAdTypes;
    }

    public String getAppKey() {
        return appKey;
    }

    public MintAds.PRELOAD_AD_TYPE[] getPreloadAdTypes() {
        return preloadAdTypes;
    }

    public static class Builder {
        private String appKey;
        private MintAds.PRELOAD_AD_TYPE[] preloadAdTypes = new MintAds.PRELOAD_AD_TYPE[0];

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder preloadAdTypes(MintAds.PRELOAD_AD_TYPE... types) {
            this.preloadAdTypes = types;
            return this;
        }

        public InitOptions build() {
            return new InitOptions(appKey, preloadAdTypes);
        }
    }
}
