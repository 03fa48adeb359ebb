package gamesdk

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastCompat {
    /** A toast on the application context, so that it outlives the screen that shows it. */
    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast =
        Toast.makeText(context.applicationContext, resId, duration)
}
