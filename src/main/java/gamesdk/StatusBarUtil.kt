/*
 * Helpers for the status bar height, the system night mode and the colour of the status-bar icons.
 */
package gamesdk

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.fenririx.repository.Global

object StatusBarUtil {

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's own dimension by name; 0 is returned when the resource is not
        // found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Masks the night bits of uiMode from the application context, so the result follows the app's
     * configuration rather than any one activity's.
     */
    fun isDarkMode(): Boolean =
        Global.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    /** Dark status-bar icons, for light backgrounds. */
    fun setLightStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        // Sets only the light-status-bar bit and leaves the other system UI flags unchanged.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status-bar icons, for dark backgrounds. */
    fun setDarkStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        // Clears only that bit by ANDing with its inverse, keeping every other flag.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
