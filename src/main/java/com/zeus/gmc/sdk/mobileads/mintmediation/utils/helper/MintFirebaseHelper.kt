/*
 * Turns report JSON into flat string Bundles and logs them to Firebase Analytics, as MintEvent
 * from logEvent and as MintLR from logLR. init must supply the FirebaseAnalytics instance first;
 * until then, reports and user properties are dropped without error. Errors from the JSON
 * conversion and from logEvent are caught and logged through MLog.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import org.json.JSONObject

object MintFirebaseHelper {

    private var tag = MintFirebaseHelper::class.java.simpleName
    private var analytics: FirebaseAnalytics? = null

    private fun reportToFirebase(eventName: String, bundle: Bundle) {
        try {
            // With no instance set, nothing is logged, not even the debug line.
            analytics?.let {
                it.logEvent(eventName, bundle)
                MLog.d(tag, "Mint report $eventName to firebase $bundle")
            }
        } catch (e: Exception) {
            MLog.e(tag, "Mint report to firebase error", e)
        }
    }

    fun init(firebaseAnalytics: FirebaseAnalytics) {
        this.analytics = firebaseAnalytics
        MLog.d(tag, "MintFirebaseHelper init success")
    }

    fun logEvent(reportType: Int, reportJsonObject: JSONObject) {
        // reportType is not added to the bundle here, unlike logLR.
        val bundle = jsonToBundle(reportJsonObject)
        reportToFirebase("MintEvent", bundle)
    }

    fun logLR(reportType: Int, reportJsonObject: JSONObject) {
        val bundle = jsonToBundle(reportJsonObject)
        // Added after the conversion, so it overwrites any reportType key from the JSON.
        bundle.putInt("reportType", reportType)
        reportToFirebase("MintLR", bundle)
    }


    fun setUserProperty(key: String, value: String) {
        analytics?.let {
            it.setUserProperty(key, value)
        }
    }

    private fun jsonToBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // getString coerces non-string values to text, so every entry becomes a string. If
                // it throws partway, the bundle keeps the keys already added.
                val value = jsonObject.getString(key)
                bundle.putString(key, value)
            }
        } catch (e: Exception) {
            MLog.e(tag, "JSONObject to Bundle error", e)
        }
        return bundle
    }
}
