/*
 * Reads the device's active SIM subscriptions from SubscriptionManager and maps each one to a
 * SimSubscription with its country and network codes, roaming flag and carrier name.
 */
package com.yandex.metrica.impl.subscriptions

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import com.yandex.metrica.DoNotInline

@DoNotInline
@TargetApi(Build.VERSION_CODES.M)
public object SubscriptionInfoReader {

    @JvmStatic
    public fun getActiveSubscriptions(context: Context): List<SimSubscription> {
        // When the guarded call yields null, the method returns an empty list, so callers never
        // get null.
        val infoList = SafeCallHelper.safeCall(
            { subscriptionManager: SubscriptionManager -> subscriptionManager.activeSubscriptionInfoList },
            context,
            Context.TELEPHONY_SUBSCRIPTION_SERVICE, "getting active subcription info list", "SubscriptionManager"
        ) as List<SubscriptionInfo>?
        return infoList?.map { SimSubscription(getMcc(it), getMnc(it), it.dataRoaming == SubscriptionManager.DATA_ROAMING_ENABLE, it.carrierName?.toString()) }
            ?: emptyList()
    }

    /**
     * From API level Q on, the code comes from SubscriptionInfoQHelper; older levels read the mcc
     * field directly.
     */
    private fun getMcc(info: SubscriptionInfo): Int? =
        if (SafeCallHelper.isApiAtLeast(Build.VERSION_CODES.Q)) SubscriptionInfoQHelper.getMcc(info) else info.mcc

    /**
     * Follows the same API-level split as getMcc.
     */
    private fun getMnc(info: SubscriptionInfo): Int? =
        if (SafeCallHelper.isApiAtLeast(Build.VERSION_CODES.Q)) SubscriptionInfoQHelper.getMnc(info) else info.mnc

}
