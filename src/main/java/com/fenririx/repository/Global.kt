package com.fenririx.repository

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.fenririx.play.helper.PrefHelper
import java.util.Locale

/**
 * The SDK's process-wide values: the application, and the app id, version and channel sent with
 * every request. A change of the system locale while the app runs is recorded in PrefHelper, so
 * that the home feed is fetched again.
 */
object Global {
    private lateinit var application: Application
    private var locale: Locale? = null

    private var appId = 0
    private var versionName = ""
    private var channel = ""

    private val localeWatcher = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            val newLocale = newConfig.locales[0]
            if (newLocale != locale) {
                locale = newLocale
                PrefHelper.setLocaleChanged(true)
            }
        }

        override fun onLowMemory() {}
    }

    fun init(application: Application) {
        if (this::application.isInitialized) {
            this.application.unregisterComponentCallbacks(localeWatcher)
        }
        this.application = application
        locale = application.resources.configuration.locales[0]
        application.registerComponentCallbacks(localeWatcher)
    }

    fun getContext(): Application = application

    fun getAppId() = appId

    fun getVersionName() = versionName

    fun getChannel() = channel

    fun setAppId(appId: Int) {
        this.appId = appId
    }

    fun setVersionName(versionName: String) {
        this.versionName = versionName
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }
}
