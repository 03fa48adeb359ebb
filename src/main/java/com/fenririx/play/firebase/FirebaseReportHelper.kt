/*
 * Sends an event name and optional string parameters to PubSubTrackerHelper.report on an IO
 * coroutine. Empty or null names are dropped before any coroutine is launched. Any exception
 * thrown by the report or the debug log is caught and discarded.
 */
package com.fenririx.play.firebase

import android.text.TextUtils
import gamesdk.GameLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FirebaseReportHelper {

    private fun reportAsync(event: String?, params: Map<String, String>?) {
        if (TextUtils.isEmpty(event)) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                // A null params map becomes an empty map, so the tracker always receives a
                // non-null map. The report uses its default, non-quiet mode.
                val safeParams = params ?: mutableMapOf()
                PubSubTrackerHelper.report(event!!, safeParams)
                GameLog.d("FirebaseEvent", "event = $event, params = $params")
            }
        }
    }

    fun report(event: String?) {
        reportAsync(event, mutableMapOf())
    }

    fun reportWithParam(event: String?, key: String, value: String) {
        reportAsync(event, mutableMapOf<String, String>().apply {
            put(key, value)
        })
    }

    fun reportWithParams(event: String?, params: Map<String, String>?) {
        reportAsync(event, params)
    }
}
