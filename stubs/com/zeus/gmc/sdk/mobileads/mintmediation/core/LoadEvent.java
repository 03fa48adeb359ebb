/*
 * Stand-in for the Mint mediation SDK's load triggers (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public final class LoadEvent {
    public enum Trigger {
        MANUAL(0), INTERVAL(1), CLOSE(2), NETWORK_RETRY(3), TIMEOUT(4);

        private final int value;

        Trigger(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
