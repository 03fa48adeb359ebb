/*
 * Hosts the main SDK screen in a bound layout, using an application-scoped ShareViewModel and an
 * activity-scoped MainViewModel. onCreate pushes the content below the status bar, gets both view
 * models, passes null to the shared intent and asks MainViewModel to load config. onNewIntent and
 * onDestroy pass null to the shared intent again. Back presses are ignored while
 * MainViewModel.dialogShowing is true.
 */
package com.fenririx.play

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenririx.play.ui.base.BaseActivity
import com.xiaomi.glgm.R
import gamesdk.MggcActivitySdkMainBinding
import gamesdk.ShareViewModel
import gamesdk.StatusBarUtil

class GameSdkActivity : BaseActivity<MggcActivitySdkMainBinding>(
    R.layout.mggc_activity_sdk_main
) {
    private lateinit var mainViewModel: MainViewModel
    private lateinit var shareViewModel: ShareViewModel
    /**
     * Main-looper handler whose pending callbacks and messages are all dropped in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Shifts the content down by the status bar height
    private fun applyStatusBarMargin() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // If the content view's layout params are not margin params, the safe cast gives null and
        // the margin is left alone.
        val params = getBinding().contentView.layoutParams as? ViewGroup.MarginLayoutParams
        // Adds to the existing top margin rather than replacing it, so it should run once per
        // view: a top margin of 8 px and a 24 px status bar give 32 px.
        params?.setMargins(
            params.leftMargin,
            params.topMargin + statusBarHeight,
            params.rightMargin,
            params.bottomMargin
        )
    }

    override val bindingInflater: (LayoutInflater) -> MggcActivitySdkMainBinding get() {
        return MggcActivitySdkMainBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyStatusBarMargin()

        // ShareViewModel is application-scoped, so any state set on it outlives this activity.
        shareViewModel = getApplicationViewModel(ShareViewModel::class.java)
        mainViewModel = getActivityViewModel(MainViewModel::class.java)

        shareViewModel.updateIntent(null)

        // Returns at once if ConfigData already holds local config.
        mainViewModel.loadConfig()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so later getIntent calls return the new one, not the
        // launching one.
        setIntent(intent)

        shareViewModel.updateIntent(null)
    }

    override fun onBackPressed() {
        // While a dialog is flagged as showing, the back press is consumed and the activity stays
        // open.
        if (mainViewModel.dialogShowing) {
            return
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()

        shareViewModel.updateIntent(null)
        handler.removeCallbacksAndMessages(null)
    }

}
