/*
 * Stand-in for UMP's request parameters (see UserMessagingPlatform).
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static final class Builder {
        /**
         * Drops the settings; UMP applies them.
         */
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
