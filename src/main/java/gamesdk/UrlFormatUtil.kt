package gamesdk

import android.net.Uri
import java.util.Locale

object UrlFormatUtil {
    /** The lower-case extension of the URL's path ("js" for ".../main.js?v=2"), or null. */
    fun getExtension(url: String): String? {
        val name = Uri.parse(url).lastPathSegment ?: return null
        val dot = name.lastIndexOf('.')
        if (dot < 0 || dot == name.length - 1) return null
        return name.substring(dot + 1).lowercase(Locale.ROOT)
    }
}
