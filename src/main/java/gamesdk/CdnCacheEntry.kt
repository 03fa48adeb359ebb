package gamesdk

/** One cached game file: its CDN URL, the file holding its body, its type; content before saving. */
class CdnCacheEntry(
    val url: String,
    var filePath: String,
    val mimeType: String,
    var content: ByteArray? = null
)
