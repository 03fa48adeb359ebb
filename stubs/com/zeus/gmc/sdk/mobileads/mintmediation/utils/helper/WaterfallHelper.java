/*
 * Stand-in for the Mint mediation SDK's waterfall request (outside code, not rebuilt here): there
 * is no mediation server, so the waterfall is the placement's configured instances, in order.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.core.LoadEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdSettings;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.BaseInstance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network.NetworkRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WaterfallHelper {
    public interface LoadCallback {
        void onWaterfallLoaded(BaseInstance[] instances, int wfAbt, boolean isHb);

        void onWaterfallLoadedWithBids(BaseInstance[] instances, int wfAbt, Map<Integer, MintBidResponse> bids);

        void onLoadError(Error error);
    }

    public interface RequestCallback {
        void onStartBid();
    }

    public static void loadWaterfall(AdSettings settings, LoadEvent.Trigger trigger, List<Instance> cached,
                                     LoadCallback callback) {
        PlacementConfig placement = MediationConfigs.getPlacement(settings.getId());
        if (placement == null) {
            callback.onLoadError(ErrorBuilder.build(231, "Load Request Failed: no such placement", -1));
            return;
        }
        callback.onWaterfallLoaded(waterfall(placement), placement.getWfAbt(), placement.isHbEnabled());
    }

    /** Answers at once, so no request is left to retry. */
    public static NetworkRequest loadWaterfallWithBids(AdSettings settings, LoadEvent.Trigger trigger,
                                                       List<MintBidResponse> wfBids, List<MintBidResponse> hbBids,
                                                       List<Instance> cached, LoadCallback callback) {
        PlacementConfig placement = MediationConfigs.getPlacement(settings.getId());
        if (placement == null) {
            callback.onLoadError(ErrorBuilder.build(231, "Load Request Failed: no such placement", -1));
            return null;
        }
        Map<Integer, MintBidResponse> bids = new HashMap<>();
        for (List<MintBidResponse> list : java.util.Arrays.asList(wfBids, hbBids)) {
            if (list != null) {
                for (MintBidResponse bid : list) {
                    bids.put(bid.getIid(), bid);
                }
            }
        }
        callback.onWaterfallLoadedWithBids(waterfall(placement), placement.getWfAbt(), bids);
        return null;
    }

    private static BaseInstance[] waterfall(PlacementConfig placement) {
        BaseInstance[] instances = new BaseInstance[placement.getInstances().size()];
        for (int i = 0; i < instances.length; i++) {
            instances[i] = placement.getInstances().valueAt(i);
        }
        return instances;
    }
}
