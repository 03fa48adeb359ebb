package gamesdk

import android.app.Activity

object ActivityUtils {
    /** True when there is no activity, or it is finishing or destroyed. */
    fun isDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
