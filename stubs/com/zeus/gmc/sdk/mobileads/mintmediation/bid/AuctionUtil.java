/*
 * Stand-in for the Mint mediation SDK's win/loss notices (outside code, not rebuilt here): there is
 * no bidder to tell, so each notice is logged.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.BaseInstance;

import java.util.Map;

public final class AuctionUtil {
    public static void notifyWin(BaseInstance instance, MintBidResponse bid) {
        MLog.d("AuctionUtil", "win " + instance.getId() + " at " + bid.getPrice());
    }

    public static void notifyLose(BaseInstance instance, MintBidResponse bid, int reason) {
        MLog.d("AuctionUtil", "lose " + instance.getId() + " reason " + reason);
    }

    public static void notifyLose(Map<BaseInstance, MintBidResponse> bids, int reason) {
        for (Map.Entry<BaseInstance, MintBidResponse> entry : bids.entrySet()) {
            notifyLose(entry.getKey(), entry.getValue(), reason);
        }
    }
}
