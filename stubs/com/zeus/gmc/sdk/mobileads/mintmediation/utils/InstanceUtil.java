/*
 * Stand-in for the Mint mediation SDK's instance-list helpers (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InstanceUtil {
    /** The instances holding a loaded ad, which a waterfall request reports as cached. */
    public static List<Instance> filterByState(List<Instance> instances) {
        return filterByState(instances, Instance.MediationState.AVAILABLE);
    }

    public static List<Instance> filterByState(List<Instance> instances, Instance.MediationState state) {
        List<Instance> result = new ArrayList<>();
        for (Instance instance : instances) {
            if (instance.getMediationState() == state) {
                result.add(instance);
            }
        }
        return result;
    }

    public static int countByState(List<Instance> instances, Instance.MediationState state) {
        return filterByState(instances, state).size();
    }

    public static List<Integer> getIdsByState(List<Instance> instances, Instance.MediationState[] states) {
        List<Instance.MediationState> wanted = Arrays.asList(states);
        List<Integer> ids = new ArrayList<>();
        for (Instance instance : instances) {
            if (wanted.contains(instance.getMediationState())) {
                ids.add(instance.getId());
            }
        }
        return ids;
    }

    public static Instance findById(List<Instance> instances, int id) {
        for (Instance instance : instances) {
            if (instance.getId() == id) {
                return instance;
            }
        }
        return null;
    }

    /** Puts each kept instance in place of the new entry with the same id, so its ad stays. */
    public static void mergeInstances(List<Instance> kept, List<Instance> target) {
        for (Instance instance : kept) {
            for (int i = 0; i < target.size(); i++) {
                if (target.get(i).getId() == instance.getId()) {
                    target.set(i, instance);
                }
            }
        }
    }

    public static JSONArray describeInstances(List<Instance> instances) {
        JSONArray result = new JSONArray();
        for (Instance instance : instances) {
            result.put(instance.getId() + ":" + instance.getMediationState());
        }
        return result;
    }
}
