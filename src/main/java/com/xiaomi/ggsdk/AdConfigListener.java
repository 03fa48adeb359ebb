package com.xiaomi.ggsdk;

import androidx.annotation.Keep;

/**
 * Result of {@link MiGlobalGameSdk#loadAdConfig(AdConfigListener)}, delivered on the main thread.
 */
@Keep
public interface AdConfigListener {
    void onAdConfigLoaded();

    void onAdConfigLoadFailed(String reason);
}
