/*
 * Stand-in for the Mint mediation SDK's placement configuration (outside code, not rebuilt here):
 * one placement with its instances (the waterfall, in order) and one default scene.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class PlacementConfig {
    private final String id;
    private final int adType;
    private final SparseArray<BaseInstance> instances = new SparseArray<>();
    private final Map<Integer, Integer> refreshIntervals = new HashMap<>();
    private final Scene scene = new Scene(0, "Default");
    private volatile int wfAbt;

    public PlacementConfig(String id, int adType) {
        this.id = id;
        this.adType = adType;
    }

    public void addInstance(BaseInstance instance) {
        instances.put(instance.getId(), instance);
    }

    public String getId() {
        return id;
    }

    public String getPlacementId() {
        return id;
    }

    public String getTag() {
        return "";
    }

    public int getAdType() {
        return adType;
    }

    /** Instances loading at once. */
    public int getBatchSize() {
        return 2;
    }

    /** Ads kept ready. */
    public int getCacheSize() {
        return 1;
    }

    /** Seconds one instance may take to load. */
    public int getPt() {
        return 30;
    }

    public SparseArray<BaseInstance> getInstances() {
        return instances;
    }

    public Map<Integer, Integer> getRefreshIntervals() {
        return refreshIntervals;
    }

    public int getWfAbt() {
        return wfAbt;
    }

    public void setWfAbt(int wfAbt) {
        this.wfAbt = wfAbt;
    }

    public boolean isHbEnabled() {
        return false;
    }

    public boolean isLoadWhenCacheFull() {
        return false;
    }

    public Scene getScene() {
        return scene;
    }
}
