/*
 * Defines the load scheduler's contract. updateLoadStates normalises instance states before a
 * round. processInstances scans the list in order and starts loads through the callback within
 * batch and availability limits. hasRetryableInstance tells whether a failed instance may still be
 * retried. MediationCallback carries results back: loads to start, capacity and finish signals,
 * bid replacements, and whether a network is active.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.BaseInstance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import java.util.List;
import java.util.Map;

/**
 * MediationManager：负责广告源的加载调度，包含初始化调度和广告加载调度
 */
public interface MediationManager {

    void reset();

    void updateLoadStates(MediationCallback callback, List<Instance> instanceList,
                          LoadEvent.Trigger trigger);

    void processInstances(List<Instance> instanceList, boolean canBid, boolean canReplace,
                          int batchMaxLoading, int maxAvailable, int maxRetry,
                          Map<Integer, MintBidResponse> bidResponseMap, MediationCallback callback);

    boolean hasRetryableInstance(List<Instance> instanceList, Instance instance, int maxRetry);

    interface MediationCallback {

        void log(String log);

        void onInstanceAvailable(Instance instance, boolean isReload);

        void onCapacityAvailable();

        void onFinished();

        void onBidReplaced(BaseInstance baseInstance, MintBidResponse oldBidResponse,
                           MintBidResponse newBidResponse);

        boolean isMediationActive(int mediationId);
    }
}
