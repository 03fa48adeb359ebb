/*
 * Reads and writes CDN cache entries through the content provider's cdn path, turning each entry
 * into url, filepath and mimetype columns. Both calls catch and log exceptions and report failure
 * as null or false.
 */
package com.fenririx.play.game.cdnCache

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import gamesdk.CdnCacheEntry
import gamesdk.GameLog

object CdnCacheTracker {

    private const val TAG = "CdnCacheTracker"

    private val CDN_CACHE_URI: Uri by lazy {
        Uri.Builder()
            .scheme("content")
            .authority(CdnCacheProvider.AUTHORITY)
            .path("cdn")
            .build()
    }

    private fun CdnCacheEntry.toContentValues(): ContentValues {
        val value = ContentValues()
        value.put("url", url)
        value.put("filepath", filePath)
        value.put("mimetype", mimeType)
        return value
    }

    fun queryCaches(context: Context): List<CdnCacheEntry>? {
        // Returns null when the query yields no cursor or a row read throws; the cursor is closed
        // in every case.
        context.contentResolver.query(CDN_CACHE_URI, null, null, null, null)?.let {
            try {
                val entries = mutableListOf<CdnCacheEntry>()
                while (it.moveToNext()) {
                    entries.add(CdnCacheEntry(
                        it.getString(it.getColumnIndex("url")),
                        it.getString(it.getColumnIndex("filepath")),
                        it.getString(it.getColumnIndex("mimetype"))
                    ))
                }
                return entries
            } catch (e: Exception) {
                GameLog.log(TAG, "queryCaches exception: $e")
            } finally {
                it.close()
            }
        }
        return null
    }

    fun insertCaches(context: Context, cdnCacheList: List<CdnCacheEntry>): Boolean {
        val size = cdnCacheList.size
        // Each entry becomes one ContentValues at the same index, so an empty list gives an empty
        // array.
        val cvs = Array<ContentValues?>(size) {
            cdnCacheList[it].toContentValues()
        }
        return try {
            // Counts as success only when at least one row is reported inserted, so an empty list
            // returns false.
            context.contentResolver.bulkInsert(CDN_CACHE_URI, cvs) > 0
        } catch (e: Exception) {
            GameLog.log(TAG, "insertCaches exception : $e")
            false
        }
    }

}
