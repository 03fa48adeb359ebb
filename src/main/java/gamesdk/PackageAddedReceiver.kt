/*
 * Listens for package broadcasts and reports only fresh installs, by package name.
 */
package gamesdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenririx.play.firebase.PubSubTrackerHelper

/** A newly installed app is reported as a recommendation-page event (rec_page_new). */
class PackageAddedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An update of an app already installed arrives with EXTRA_REPLACING true and is skipped,
        // as is any other action.
        if (intent.action != Intent.ACTION_PACKAGE_ADDED ||
            intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
        ) {
            return
        }
        // For a package: URI the scheme-specific part is the package name; null is passed on when
        // the intent has no data.
        PubSubTrackerHelper.reportRecPage(intent.data?.schemeSpecificPart)
    }
}
