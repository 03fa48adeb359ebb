/*
 * Schedules loading as one ordered pass over the instances. updateLoadStates resets states and
 * load types before a round. The synchronized processInstances runs checkInstances, which counts
 * pending and ready instances and starts idle ones through the callback until the batch size or
 * the available cap is reached. It may also swap an available bidding instance for a better bid.
 * When nothing is loading and bidding is off, one retry round resets failed instances and rescans;
 * the retrying flag limits this to one round until reset.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash.CrashReporter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * MediationManager：负责广告源的加载调度，包含初始化调度和广告加载调度
 */
public class MediationManagerImpl implements MediationManager {

    /**
     * Holds the ids picked for the current retry round. Each scanned instance's id is removed at
     * the start of its step, so the set empties as the pass walks the list.
     */
    @Deprecated
    private final Set<Integer> retryIds = new CopyOnWriteArraySet<>();
    /**
     * Set when a retry round starts and cleared only by reset. While it is set, no further retry
     * round starts and hasRetryableInstance answers false.
     */
    private volatile boolean retrying = false;

    @Override
    public void reset() {
        retrying = false;
    }

    @Override
    public void updateLoadStates(MediationCallback callback, List<Instance> instanceList,
                                 LoadEvent.Trigger trigger) {
        if (callback == null || instanceList == null) {
            return;
        }
        for (Instance instance : instanceList) {
            boolean mediationStarted = callback.isMediationActive(instance.getMediationId());
            Instance.MediationState oldState = instance.getMediationState();
            // Load type 2 survives only a timeout-triggered update; any other trigger or type goes
            // back to 0.
            if (LoadEvent.Trigger.TIMEOUT == trigger && 2 == instance.getInsLoadType()) {
                // 超时触发的需要重试的instance，不需要重置状态
                instance.setLoadType(2);
            } else {
                // 将loadType标记为原始类型
                instance.setLoadType(0);
            }
            // With the network active, failed or capped instances become NOT_AVAILABLE so they can
            // load again, and uninitialised ones become INITIATED; other states, such as AVAILABLE
            // or pending, are kept. With it inactive, every instance falls back to NOT_INITIATED.
            if (mediationStarted) {
                if (Instance.MediationState.LOAD_FAILED == oldState
                        || Instance.MediationState.CAPPED == oldState) {
                    instance.setMediationState(Instance.MediationState.NOT_AVAILABLE);
                } else if (Instance.MediationState.NOT_INITIATED == oldState
                        || Instance.MediationState.INIT_FAILED == oldState
                        || oldState == null) {
                    instance.setMediationState(Instance.MediationState.INITIATED);
                }
            } else {
                instance.setMediationState(Instance.MediationState.NOT_INITIATED);
            }
            if (oldState != Instance.MediationState.AVAILABLE) {
                // instance object和广告展示时间戳只有AVAILABLE状态的才可以保留
                instance.setObject(null);
                instance.setStart(0);
            }
        }
    }

    @Override
    public synchronized void processInstances(List<Instance> instanceList, boolean canBid,
                                              boolean canReplace, int batchMaxLoading,
                                              int maxAvailable, int maxRetry,
                                              Map<Integer, MintBidResponse> bidResponseMap,
                                              MediationCallback callback) {
        if (instanceList == null || instanceList.isEmpty()) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        // The read-only view stops the scan from adding or removing entries. Any exception ends
        // the round with onFinished and a crash report, so the caller is not left waiting.
        List<Instance> tmpInsList = Collections.unmodifiableList(instanceList);
        try {
            checkInstances(tmpInsList, canBid, canReplace, batchMaxLoading, maxAvailable, maxRetry,
                    bidResponseMap, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.log("loop ins failed:" + e.getMessage());
                callback.onFinished();
            }
            CrashReporter.getInstance().report(e);
        }
    }

    private void checkInstances(List<Instance> instanceList, boolean canBid, boolean canReplace,
                                int batchMaxLoading, int maxAvailable, int maxRetry,
                                Map<Integer, MintBidResponse> bidResponseMap,
                                MediationCallback callback) {
        int batchSize = getBatchSize(instanceList, batchMaxLoading);
        int totalLoading = 0;
        int readyCount = 0;
        // Either flag stops new loads, but later instances are still counted. Example: batchSize
        // 2, maxAvailable 3, four idle instances; the first two start, canAbort turns on, and the
        // last two stay idle.
        boolean needWaitingAvailable = false;
        boolean canAbort = false;
        for (Instance instance : instanceList) {
            retryIds.remove(instance.getId());
            Instance.MediationState state = instance.getMediationState();
            // While bidding is on, bidding instances are only counted here, never loaded or
            // replaced.
            if (instance.getHb() == 1 && canBid) {
                if (Instance.MediationState.AVAILABLE == instance.getMediationState()) {
                    readyCount++;
                } else if (isPendingState(state)) {
                    totalLoading++;
                }
                continue;
            }
            if (isPendingState(state)) {
                totalLoading++;
            } else if (isIdleState(state)) {
                if (!(needWaitingAvailable || canAbort)) {
                    // A load that could not start, such as one with no adapter, does not count
                    // toward totalLoading.
                    if (tryLoadInstance(instance, callback)) {
                        totalLoading++;
                    }
                }
            } else if (state == Instance.MediationState.AVAILABLE) {
                // An available instance replaced by a higher bid counts as loading and is reported
                // as a reload, unless the pass has already hit its limits. Otherwise it counts as
                // ready.
                if (!canReplace || !tryBidReplace(instance, bidResponseMap, callback)) {
                    readyCount++;
                } else {
                    if (!canAbort) {
                        totalLoading++;
                        callback.onInstanceAvailable(instance, true);
                    }
                }
            }
            if (readyCount >= maxAvailable) {
                needWaitingAvailable = true;
            }
            if (totalLoading >= batchSize
                    || (totalLoading + readyCount >= maxAvailable)) {
                canAbort = true;
            }
        }
        // Once per pass, when any instance is ready.
        if (readyCount > 0) {
            callback.onCapacityAvailable();
        }
        callback.log("ins fi, bs=" + batchSize + ", cs=" + maxAvailable + ", cl="
                + totalLoading + ", rc=" + readyCount);
        // The round ends only when nothing is loading and bidding is off. The first time, failed
        // instances are reset and the list is scanned again with bidding off. If none were reset,
        // or a retry round already ran since reset, onFinished is called.
        if (totalLoading == 0 && !canBid) {
            if (!retrying) {
                // no instances loading, so, retry now
                retrying = true;
                Set<Integer> collection = collectRetryIds(instanceList, maxRetry);
                if (collection != null) {
                    retryIds.addAll(collection);
                }
                if (!retryIds.isEmpty()) {
                    callback.log("retry " + retryIds);
                    // This nested pass sees retrying already set, so it cannot recurse again and
                    // finishes if it starts nothing.
                    checkInstances(instanceList, false, canReplace, batchMaxLoading,
                            maxAvailable, maxRetry, bidResponseMap, callback);
                    return;
                }
            }
            callback.onFinished();
        }
    }

    /**
     * Moves INIT_FAILED back to NOT_INITIATED and LOAD_FAILED to INITIATED, which the next scan
     * treats as idle, and tags them with load type 1. Example: with maxRetry 2 and states
     * [LOAD_FAILED, AVAILABLE, INIT_FAILED], only the first is reset and returned.
     */
    Set<Integer> collectRetryIds(List<Instance> instanceList, int maxRetry) {
        if (instanceList == null || instanceList.isEmpty()) {
            return Collections.emptySet();
        }
        Set<Integer> ids = new HashSet<>();
        if (maxRetry <= 0) {
            return ids;
        }
        for (Instance instance : instanceList) {
            Instance.MediationState mediationState = instance.getMediationState();
            if (Instance.MediationState.INIT_FAILED == mediationState) {
                instance.setMediationState(Instance.MediationState.NOT_INITIATED);
            } else if (Instance.MediationState.LOAD_FAILED == mediationState) {
                instance.setMediationState(Instance.MediationState.INITIATED);
            }
            if (Instance.MediationState.INIT_FAILED == mediationState
                    || Instance.MediationState.LOAD_FAILED == mediationState) {
                instance.setLoadType(1);
                ids.add(instance.getId());
            }
            // only the first maxRetry instances are checked
            maxRetry--;
            if (maxRetry <= 0) {
                break;
            }
        }
        return ids;
    }

    /**
     * True only when the given instance, matched by id, is among the first maxRetry entries in a
     * failed init or load state, and no retry round is running.
     */
    @Override
    public boolean hasRetryableInstance(List<Instance> instanceList, Instance instance,
                                        int maxRetry) {
        if (retrying) {
            return false;
        }
        if (instanceList == null || instanceList.isEmpty()) {
            return false;
        }
        if (instance == null) {
            return false;
        }
        if (maxRetry <= 0) {
            return false;
        }
        for (Instance ins : instanceList) {
            Instance.MediationState mediationState = ins.getMediationState();
            if ((Instance.MediationState.INIT_FAILED == mediationState
                    || Instance.MediationState.LOAD_FAILED == mediationState)
                    && ins.getId() == instance.getId()) {
                return true;
            }
            // only the first maxRetry instances are checked
            maxRetry--;
            if (maxRetry <= 0) {
                break;
            }
        }
        return false;
    }

    /**
     * A non-positive batchMaxLoading defaults to 2, and the result never exceeds the list size.
     * For example, 5 instances with 0 give 2, and 1 instance with 4 gives 1.
     */
    int getBatchSize(List<Instance> instanceList, int batchMaxLoading) {
        if (instanceList == null || instanceList.isEmpty()) {
            return 0;
        }
        if (batchMaxLoading <= 0) {
            batchMaxLoading = 2;
        }
        return Math.min(instanceList.size(), batchMaxLoading);
    }

    /**
     * Returns whether a load was handed to the callback. With the network active, a NOT_INITIATED
     * instance becomes INITIATED and is reported, with isReload true for load type 2. Otherwise
     * the instance is reset to NOT_INITIATED and reported for initialisation. If it has no
     * adapter, it is marked INIT_FAILED and false is returned.
     */
    boolean tryLoadInstance(Instance instance, MediationCallback callback) {
        boolean started = callback.isMediationActive(instance.getMediationId());
        BaseAdsAdapter adapter = instance.getAdapter();
        if (started) {
            if (instance.getMediationState() == Instance.MediationState.NOT_INITIATED) {
                instance.setMediationState(Instance.MediationState.INITIATED);
            }
            callback.onInstanceAvailable(instance, 2 == instance.getInsLoadType());
        } else {
            instance.setMediationState(Instance.MediationState.NOT_INITIATED);
            if (adapter == null) {
                instance.setMediationState(Instance.MediationState.INIT_FAILED);
                return false;
            } else {
                callback.onInstanceAvailable(instance, false);
            }
        }
        return true;
    }

    /**
     * Returns true only when an unexpired response, keyed by instance id, has a higher price than
     * the current bid; onBidReplaced is then called and the caller reloads the instance. A
     * response that is not higher but differs is passed on as a refresh, and the instance stays
     * ready. Example: current price 1.0, new 1.5 gives true.
     */
    boolean tryBidReplace(Instance availableInstance,
                          Map<Integer, MintBidResponse> bidResponseMap,
                          MediationCallback callback) {
        if (availableInstance == null || availableInstance.getHb() != 1) {
            return false;
        }
        if (Instance.MediationState.AVAILABLE != availableInstance.getMediationState()) {
            return false;
        }
        int instanceId = availableInstance.getId();
        if (bidResponseMap == null) {
            return false;
        }
        MintBidResponse newBidResponse = bidResponseMap.get(instanceId);
        if (newBidResponse == null || newBidResponse.isExpired()) {
            return false;
        }
        double oldPrice = availableInstance.getBidPrice();
        double newPrice = newBidResponse.getPrice();
        if (newPrice > oldPrice) {
            // replace
            callback.onBidReplaced(availableInstance, newBidResponse,
                    availableInstance.getBidResponse());
            callback.log("replace ins " + availableInstance.getId() + " with new hb resp");
            return true;
        } else if (!newBidResponse.equals(availableInstance.getBidResponse())) {
            // refresh bid response
            callback.onBidReplaced(availableInstance, availableInstance.getBidResponse(),
                    newBidResponse);
        }
        return false;
    }

    private boolean isIdleState(Instance.MediationState state) {
        return state == Instance.MediationState.INITIATED
                || state == Instance.MediationState.NOT_AVAILABLE
                || state == Instance.MediationState.NOT_INITIATED;
    }

    private boolean isPendingState(Instance.MediationState state) {
        return state == Instance.MediationState.INIT_PENDING
                || state == Instance.MediationState.LOAD_PENDING;
    }
}
