/*
 * A content provider that stores CDN cache rows in the cdn_cache table for every URI, opened
 * through CdnCacheOpenHelper. Its authority is the app's package name plus a fixed suffix,
 * computed on first access.
 */
package com.fenririx.play.game.cdnCache

import android.net.Uri

import com.fenririx.repository.Global

import gamesdk.BaseCdnProvider
import gamesdk.CdnCacheOpenHelper

class CdnCacheProvider : BaseCdnProvider() {
    override fun getTableName(uri: Uri): String = "cdn_cache"

    override fun createOpenHelper(): CdnCacheOpenHelper = CdnCacheOpenHelper(context)

    companion object {
        val AUTHORITY: String by lazy { "${Global.getContext().packageName}.xiaomi.cdncache" }
    }
}
