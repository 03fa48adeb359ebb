/*
 * Stand-in for the Mint mediation SDK's init callback (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
