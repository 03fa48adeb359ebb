/*
 * Provides the share, follow and close buttons for a game page. The portrait layout is inflated at
 * construction, and inflateLayout swaps it for the landscape one, rebinding click listeners to the
 * new views. Showing the view and tapping share or follow are reported as game_evaluation events
 * tagged with the game id from gameOptCallback; close reports its own event.
 */
package com.fenririx.play.game

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenririx.play.firebase.FirebaseReportHelper
import com.xiaomi.glgm.R

import gamesdk.ToastCompat

class GameOptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface GameOptCallback {
        fun onCloseClicked()

        fun getShareText(): String

        fun getGameId(): String
    }

    /**
     * While null, reports use an empty game id, the share text is null and close does nothing.
     */
    var gameOptCallback: GameOptCallback? = null

    private var shareView: ImageView? = null
    private var followView: ImageView? = null
    private var closeView: ImageView? = null

    private fun reportEvent(type: String) {
        val params = mutableMapOf<String, String>()
        params["event_type"] = type
        val gameId = gameOptCallback?.getGameId() ?: ""
        params["game_id"] = gameId
        FirebaseReportHelper.reportWithParams("game_evaluation", params)
    }

    /**
     * removeAllViews keeps only one layout inside. The button references are looked up again
     * because the old views are discarded.
     */
    fun inflateLayout(isVertical: Boolean) {
        removeAllViews()
        if (isVertical) {
            View.inflate(context, R.layout.mggc_layout_game_opt_new, this)
        } else {
            View.inflate(context, R.layout.mggc_layout_game_opt_landscape, this)
        }
        shareView = findViewById(R.id.iv_share)
        followView = findViewById(R.id.iv_follow)
        closeView = findViewById(R.id.iv_close)

        shareView?.setOnClickListener(this)
        followView?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
    }

    /**
     * Runs after the property initializers above it, so the button fields exist when inflateLayout
     * assigns them.
     */
    init {
        inflateLayout(true)
    }

    /**
     * Reports once per attach, so detaching and reattaching reports "show" again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportEvent("show")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_share -> {
                reportEvent("share")
                // Opens a chooser with no title. If starting it throws, a toast shows the
                // request-error message.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, gameOptCallback?.getShareText())
                shareIntent.type = "text/plain"
                val chooserIntent = Intent.createChooser(shareIntent, null)
                try {
                    context.startActivity(chooserIntent)
                } catch (e: Exception) {
                    ToastCompat.makeText(context, R.string.mggc_request_error, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.iv_follow -> {
                followView?.let {
                    // Toggles the selection only in this view; "like" is reported on every tap,
                    // whether the icon is being selected or cleared.
                    it.isSelected = !it.isSelected
                }
                reportEvent("like")
            }
            R.id.iv_close -> {
                //关闭
                FirebaseReportHelper.report("click_game_back_pop")
                // The back-pop event is reported before close is handed to the callback.
                gameOptCallback?.onCloseClicked()
            }
        }
    }
}
