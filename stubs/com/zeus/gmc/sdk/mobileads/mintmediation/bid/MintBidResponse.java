/*
 * Stand-in for the Mint mediation SDK's bid (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

import android.os.SystemClock;

/**
 * Bid record whose expireAt is compared with SystemClock.elapsedRealtime milliseconds.
 */
public class MintBidResponse {
    private final int iid;
    private final double price;
    private final long expireAt;

    public MintBidResponse(int iid, double price, long expireAt) {
        this.iid = iid;
        this.price = price;
        this.expireAt = expireAt;
    }

    public int getIid() {
        return iid;
    }

    public double getPrice() {
        return price;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() > expireAt;
    }
}
