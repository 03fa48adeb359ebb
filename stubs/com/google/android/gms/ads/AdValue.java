/*
 * Stand-in for the paid value of an ad impression (see MobileAds); placeholder ads earn 0.
 */
package com.google.android.gms.ads;

public final class AdValue {
    private final long valueMicros;

    AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
