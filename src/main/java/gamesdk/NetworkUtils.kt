/*
 * Reads the active network from ConnectivityManager and names its transport as a short lower-case
 * string.
 */
package gamesdk

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** "wifi", "mobile", another transport's name, or "none" when offline. */
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        // A missing service, no active network, or one that is not connected all count as offline.
        if (info == null || !info.isConnected) return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> info.typeName.lowercase()
        }
    }

    /**
     * Derived from the type string, so this is true for wifi, mobile and every other connected
     * transport.
     */
    fun isNetworkConnected(context: Context): Boolean = getNetworkType(context) != "none"
}
