/*
 * Takes a games-centre icon through load, show and hide. load() checks that the SDK is configured,
 * then fetches the icon material; when it is on and has a picture address, Glide loads the picture
 * as a 60 dp square. Only then is an ImageView built and ready set, so show() before a successful
 * load fails with a callback. Each step reports an event and tells the optional listener; a tap on
 * the icon opens GameSdkActivity.
 */
package com.fenririx.play.sdk

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fenririx.play.GameSdkActivity
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.sdk.loader.IconsMaterial
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable
import com.xiaomi.glgm.R
import gamesdk.ActivityUtils
import gamesdk.DisplayUtils

/**
 * The games-centre icon a host screen shows in one of its views (the container): load() fetches
 * the icon material from the games server and its picture, show() puts the icon into the
 * container, hide() takes it away, a tap opens the games centre (GameSdkActivity).
 */
class GameIcon(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val listener: GameIconListener?
) {
    private var iconView: ImageView? = null
    /**
     * Set only once the picture has arrived and the ImageView exists; every failure clears it.
     */
    private var ready = false

    private class IconLoader : BaseLoader() {
        /**
         * Turns the two outcomes of one "icon" request into a single callback, with null standing
         * for an error.
         */
        fun load(callback: (IconsMaterial?) -> Unit) {
            get("icon", null, IconsMaterial::class.java, object : Result<IconsMaterial> {
                override fun onSuccess(data: IconsMaterial?) = callback(data)

                override fun onError(error: ResponseThrowable?) = callback(null)
            })
        }
    }

    fun load() {
        FirebaseReportHelper.report("sdk_icon_load")
        if (!GamesSDK.isConfigInit) {
            loadFailed("games SDK not configured")
            return
        }
        // A null material, a switched-off one, or one without a picture address all fail; the
        // message tells only the null case apart from the other two.
        IconLoader().load { material ->
            if (material == null || !material.on || material.icon.isNullOrEmpty()) {
                loadFailed(if (material == null) "no icon material" else "icon is off")
            } else if (!ActivityUtils.isDestroyed(activity)) {
                loadPicture(material.icon)
            }
        }
    }

    private fun loadPicture(url: String) {
        // One pixel size serves both as the Glide target's bounds and as the view's layout params,
        // so the picture is decoded at the size it is shown.
        val size = DisplayUtils.dpToPx(60f, activity)
        Glide.with(activity).load(url).into(object : CustomTarget<Drawable>(size, size) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                iconView = ImageView(activity).apply {
                    setImageDrawable(resource)
                    contentDescription = activity.getString(R.string.mggc_games_icon)
                    layoutParams = ViewGroup.LayoutParams(size, size)
                    setOnClickListener { onIconClick() }
                }
                ready = true
                FirebaseReportHelper.report("sdk_icon_load_success")
                listener?.onLoaded()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                loadFailed("icon picture failed")
            }

            // Nothing to clear here: the drawable has already been handed to the ImageView.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun loadFailed(message: String) {
        ready = false
        FirebaseReportHelper.reportWithParam("sdk_icon_load_fail", "reason", message)
        listener?.onLoadFailed(message)
    }

    fun isReady() = ready

    fun show() {
        val view = iconView
        val parent = container
        // Fails when the icon is not ready or there is no container; the message checks the
        // container first, so a null container is reported even when the icon is also not ready.
        if (!ready || view == null || parent == null) {
            listener?.onShowFailed(if (parent == null) "no container" else "icon not ready")
            return
        }
        // A repeated show() does not add the view again, since addView throws for a view that
        // already has a parent; it only makes the view visible again.
        if (view.parent == null) {
            parent.addView(view)
        }
        view.visibility = View.VISIBLE
        FirebaseReportHelper.report("sdk_icon_show")
        listener?.onShown()
    }

    fun hide() {
        val view = iconView ?: return
        // onDismiss fires only when the icon was visible and attached; hide() before a load, or a
        // second hide(), does nothing.
        if (view.visibility == View.VISIBLE && view.parent != null) {
            view.visibility = View.GONE
            listener?.onDismiss()
        }
    }

    private fun onIconClick() {
        FirebaseReportHelper.report("sdk_icon_click")
        listener?.onClick()
        activity.startActivity(Intent(activity, GameSdkActivity::class.java))
    }
}
