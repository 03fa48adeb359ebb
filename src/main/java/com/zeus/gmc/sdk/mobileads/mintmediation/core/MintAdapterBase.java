/*
 * Abstract base for ad network adapters: subclasses load and show instances, report readiness and
 * request settings, and are told of availability changes with an optional error.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdSettings;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import java.util.Map;

/**
 * @功能描述 : Adapter基类接口
 */
public abstract class MintAdapterBase {

    protected abstract void loadInstance(Instance instance, Map<String, Object> extras);

    protected abstract void onAvailabilityChanged(boolean available, Error error);

    /**
     * Reporting an unchanged availability again is off by default; subclasses opt in by overriding
     * this.
     */
    protected boolean shouldNotifyAvailability(boolean available) {
        return false;
    }

    /**
     * The default does nothing; subclasses that hold resources override it.
     */
    protected void release() {
    }

    protected abstract void showInstance(Instance instance);

    protected abstract boolean isInstanceReady(Instance instance);

    protected abstract AdSettings getRequestInfo();
}
