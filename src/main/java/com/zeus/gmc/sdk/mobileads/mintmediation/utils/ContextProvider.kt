/*
 * Holds the process-wide Application taken from any Context and hands it out as either type.
 * Activity lookups go to the ActLifecycle singleton, which registerAppCallback initialises.
 * setContext always overwrites the stored application.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils

import android.app.Activity
import android.app.Application
import android.content.Context

object ContextProvider {

    private var currentApplication: Application? = null

    fun setContext(context: Context) {
        // The cast throws ClassCastException if applicationContext is not an Application.
        this.currentApplication = context.applicationContext as Application
    }

    fun getContext(): Context? {
        return currentApplication
    }

    fun getApplication(): Application? {
        return currentApplication
    }

    fun registerAppCallback(ctx: Context) {
        // Keeps an application already stored, but still initialises ActLifecycle on every call.
        if (null == currentApplication) {
            currentApplication = (ctx.applicationContext as Application)
        }
        ActLifecycle.getInstance().init(ctx)
    }

    fun getActivity(): Activity? {
        return ActLifecycle.getInstance().activity
    }

}
