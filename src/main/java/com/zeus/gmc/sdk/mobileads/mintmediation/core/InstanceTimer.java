/*
 * Contract for a per-instance expiry timer; the callback supplies the bid and load timeouts, the
 * instance list to check, and the expiry notice.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import java.util.List;

public interface InstanceTimer {

    void schedule(Instance instance, TimerCallback callback);

    interface TimerCallback {
        long getBidTimeout();

        long getLoadTimeout();

        void onInstanceExpired(Instance instance);

        List<Instance> getInstances();
    }
}
