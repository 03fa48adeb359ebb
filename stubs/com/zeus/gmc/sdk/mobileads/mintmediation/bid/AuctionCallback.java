/*
 * Stand-in for the Mint mediation SDK's bid-round callback (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

import java.util.List;

public interface AuctionCallback {
    void onBidComplete(List<MintBidResponse> wfBids, List<MintBidResponse> hbBids);
}
