package com.fenririx.repository

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import com.fenririx.play.helper.PrefHelper

/**
 * The SDK's process-wide values: the application, and the app id, version and channel sent with
 * every request. A system locale other than the one stored at the last start (or at the last
 * change while the app ran) is recorded in PrefHelper, so that the home feed is fetched again.
 */
object Global {
    private lateinit var application: Application

    private var appId = 0
    private var versionName = ""
    private var channel = ""

    private val localeWatcher = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) = checkLocale(newConfig)

        override fun onLowMemory() {}
    }

    fun init(application: Application) {
        if (this::application.isInitialized) {
            this.application.unregisterComponentCallbacks(localeWatcher)
        }
        this.application = application
        checkLocale(application.resources.configuration)
        application.registerComponentCallbacks(localeWatcher)
    }

    private fun checkLocale(configuration: Configuration) {
        val tag = ConfigurationCompat.getLocales(configuration)[0]?.toLanguageTag()
        if (tag != PrefHelper.getLocaleTag()) {
            PrefHelper.setLocaleTag(tag)
            PrefHelper.setLocaleChanged(true)
        }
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
