/*
 * Converts dp to pixels, reads screen width and layout direction, and looks up the app's version
 * code and name. Most functions read the Context they are given. Only isRtl reads the application
 * context stored by init, so until init runs, isRtl returns false.
 */
package gamesdk

import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.pm.PackageInfoCompat

object DisplayUtils {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    fun getScreenWidth(context: Context): Int = getDisplayMetrics(context).widthPixels

    /** Right-to-left layout direction of the app's current locale. */
    fun isRtl(): Boolean =
        context?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun getAppVersionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        // If the package lookup fails, the version code is 0 instead of an exception.
        0L
    }

    fun getAppVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
