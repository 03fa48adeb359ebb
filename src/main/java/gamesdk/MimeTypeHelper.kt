package gamesdk

import android.webkit.MimeTypeMap

object MimeTypeHelper {
    /** Types of a web game's files that the platform's table may not list. */
    private val webTypes = mapOf(
        "js" to "application/javascript",
        "json" to "application/json",
        "css" to "text/css",
        "html" to "text/html",
        "wasm" to "application/wasm"
    )

    fun getMimeType(url: String): String? {
        val extension = UrlFormatUtil.getExtension(url) ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: webTypes[extension]
    }
}
