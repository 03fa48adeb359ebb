/*
 * Turns a shown ad instance into an ImpressionData record and delivers it to at most one
 * registered listener and to the event reporter. notifyImpression builds the record on the calling
 * thread and hands delivery to the UI thread. The listener is read only when delivery runs, so
 * whatever was set or cleared by then is what receives it.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core

import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionDataListener
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdNetworkInfo
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SdkUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash.CrashReporter
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.event.EventReporter
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.ConfigHelper
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.BaseInstance
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

object ImpressionDataManager {

    /**
     * Setting a listener replaces the previous one; with none set, impressions are still reported
     * to EventReporter.
     */
    private val listenerRef = AtomicReference<ImpressionDataListener?>()

    @JvmStatic
    fun setListener(listener: ImpressionDataListener) {
        listenerRef.set(listener)
    }

    @JvmStatic
    fun clearListener() {
        listenerRef.set(null)
    }

    @JvmStatic
    fun notifyImpression(instance: BaseInstance, type: Int) {
        val data = buildImpressionData(instance, type)
        HandlerUtil.runOnUiThread {
            dispatchImpression(data, instance)
        }
    }

    /**
     * Exceptions from the listener or from reporting are caught and logged here rather than thrown
     * on the UI thread.
     */
    private fun dispatchImpression(data: ImpressionData, instance: BaseInstance) {
        try {
            val listener = listenerRef.get()
            SdkUtil.printApiLog("callback onImpressionSuccess", data, listener)
            try {
                listener?.onImpressionSuccess(data)
            } finally {
                // Reported after the listener, also when it throws.
                reportImpression(instance, data)
            }
        } catch (ex: Exception) {
            CrashReporter.getInstance().report(ex)
            MLog.e("ImpressionDataManager", "impression data callback error", ex)
        }
    }

    private fun reportImpression(instance: BaseInstance, data: ImpressionData) {
        val reportData = instance.buildReportData()
        // When the instance yields no report data, null is still passed to the reporter, without
        // price or value type.
        if (reportData != null) {
            reportData.put("price", data.getRevenue())
            reportData.put("valuetype", data.getValueType())
        }
        EventReporter.getInstance().reportImpression(reportData)
    }

    private fun buildImpressionData(instance: BaseInstance, type: Int): ImpressionData {
        val info = ConfigHelper.getAppConfig()
        val placementId = instance.getPlacementId()
        val network = AdNetworkInfo.getMediaitonNameById(instance.getMediationId())
        // Without app config, the device locale's country is used.
        val country = if (info == null) {
            Locale.getDefault().getCountry()
        } else {
            info.getCountry()
        }

        val price = instance.getPrice()
        // The price is divided by 1000 to 8 decimal places, rounding half up, so a price of
        // 1.23456789 gives 0.00123457; any failure, such as a non-numeric or missing price, yields
        // 0.0.
        val revenue = try {
            BigDecimal(price).divide(BigDecimal(1000), 8, BigDecimal.ROUND_HALF_UP)
                .toDouble()
        } catch (e: Throwable) {
            0.0
        }

        val adType = MediationConfigs.getAdTypeName(type)
        // revenue mode 1 forces precision type 3
        val valType =
            when {
                // Otherwise the instance's own precision type is used, also when app config is
                // missing.
                info != null && info.getRevenueMode() == 1 -> 3
                else -> instance.getPrecisiontype()
            }
        return ImpressionData.Builder()
            .setPlacementId(placementId)
            .setCountry(country)
            .setCurrency("USD")
            .setMediationName(network)
            .setRevenue(revenue)
            .setAdType(adType)
            .setPrecision(valType)
            .build()
    }
}
