/*
 * Stand-in for the Mint mediation SDK's bid loss reasons (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

public enum BidLoseReason {
    INTERNAL(1), LOST_TO_HIGHER_BIDDER(2), INVENTORY_DID_NOT_MATERIALISE(3);

    private final int value;

    BidLoseReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
