/*
 * Reads the ad-blocker state from a storage on each access; the one-argument constructor gets that
 * storage from AdBlockerSdk.
 */
package com.yandex.mobile.ads.impl

import android.content.Context

class AdBlockerStateHolder(
    context: Context,
    private val adBlockerStateStorage: AdBlockerStateStorage,
) {

    constructor(context: Context) : this(context, AdBlockerSdk.getInstance(context).getAdBlockerStateStorage())

    val blockerState: AdBlockerState
        get() = adBlockerStateStorage.getState()
}
