/*
 * Shows a two-button dialog on the given activity. Exit runs the listener set beforehand, and wait
 * only closes the dialog.
 */
package gamesdk

import android.app.Activity
import android.app.AlertDialog
import com.xiaomi.glgm.R

/** Offered when a game loads slowly: leave it, or keep waiting. */
class ShareDialog(private val activity: Activity, private val gameId: String?) {
    private var onExit: (() -> Unit)? = null

    fun setOnExitListener(listener: () -> Unit) {
        onExit = listener
    }

    fun show() {
        // A dialog needs a live window, so for a destroyed activity nothing is shown and the exit
        // listener cannot run.
        if (ActivityUtils.isDestroyed(activity)) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.mggc_slow_load_message)
            .setPositiveButton(R.string.mggc_exit) { _, _ -> onExit?.invoke() }
            .setNegativeButton(R.string.mggc_wait, null)
            .show()
    }
}
