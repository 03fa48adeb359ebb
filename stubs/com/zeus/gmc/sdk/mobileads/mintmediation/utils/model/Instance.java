/*
 * Stand-in for the Mint mediation SDK's loadable instance (outside code, not rebuilt here): load
 * state, timings, the adapter that loads it, and the hooks the instance types call on load,
 * show and click.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

import android.app.Activity;
import android.os.SystemClock;

import com.zeus.gmc.sdk.mobileads.mintmediation.core.runnable.LoadTimeoutRunnable;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ThreadHelper;

import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Instance extends BaseInstance {
    public enum MediationState {
        NOT_INITIATED, INITIATED, INIT_PENDING, INIT_FAILED, LOAD_PENDING, LOAD_FAILED, AVAILABLE,
        NOT_AVAILABLE, CAPPED
    }

    protected long mLoadStart;
    protected BaseAdsAdapter mAdapter;
    private volatile MediationState mediationState = MediationState.NOT_INITIATED;
    private int loadType;
    private Object object;
    private long start;
    private long readyTime;
    private String rid;
    private ScheduledFuture<?> loadTimer;

    public MediationState getMediationState() {
        return mediationState;
    }

    public void setMediationState(MediationState mediationState) {
        this.mediationState = mediationState;
    }

    public int getInsLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public BaseAdsAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseAdsAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setLoadStart(long loadStart) {
        this.mLoadStart = loadStart;
    }

    public double getBidPrice() {
        return getBidResponse() == null ? 0 : getBidResponse().getPrice();
    }

    /** The stand-in's placeholder ads do not go stale. */
    public boolean isAdExpiredByMint() {
        return false;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public void generateRid() {
        rid = UUID.randomUUID().toString();
    }

    public void reportInsLoad() {
        MLog.d("Instance", "load " + this + " rid " + rid);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /** Fails the load through the listener when it takes longer than the placement's pt. */
    protected synchronized void startInsLoadTimer(LoadTimeoutRunnable.OnLoadTimeoutListener listener) {
        cancelLoadTimer();
        PlacementConfig config = MediationConfigs.getPlacementConfig(mPlacementId);
        long pt = config == null ? 30 : config.getPt();
        loadTimer = ThreadHelper.schedule(new LoadTimeoutRunnable(listener), pt, TimeUnit.SECONDS);
    }

    private synchronized void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel(false);
            loadTimer = null;
        }
    }

    protected void onInsLoadSuccess() {
        cancelLoadTimer();
        readyTime = SystemClock.elapsedRealtime();
        setMediationState(MediationState.AVAILABLE);
    }

    protected void onInsLoadFailed(AdapterError error) {
        cancelLoadTimer();
        MLog.d("Instance", "load failed " + this + ": " + error);
    }

    protected void onInsLoadTimeout(AdapterError error) {
        cancelLoadTimer();
        MLog.d("Instance", "load timeout " + this + ": " + error);
    }

    protected void onInsShowSuccess(Object extra) {
        MLog.d("Instance", "show " + this);
    }

    protected void onInsClick(Object extra) {
        MLog.d("Instance", "click " + this);
    }

    @Override
    public String toString() {
        return "Instance{id=" + getId() + ", key=" + getKey() + ", pid=" + mPlacementId + ", state="
                + mediationState + "}";
    }
}
