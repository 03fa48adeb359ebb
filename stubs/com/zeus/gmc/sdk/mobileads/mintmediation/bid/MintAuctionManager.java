/*
 * Stand-in for the Mint mediation SDK's bidding (outside code, not rebuilt here): the stand-in has
 * no bidders, so a bid round ends at once with no bids.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

import android.content.Context;

import java.util.ArrayList;

public final class MintAuctionManager {
    private static final MintAuctionManager INSTANCE = new MintAuctionManager();

    public static MintAuctionManager getInstance() {
        return INSTANCE;
    }

    public void bid(Context context, String placementId, int adType, boolean hb, AuctionCallback callback) {
        callback.onBidComplete(new ArrayList<>(), new ArrayList<>());
    }
}
