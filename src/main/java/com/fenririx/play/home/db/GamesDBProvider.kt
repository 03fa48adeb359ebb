/*
 * Registers two URI paths, "games" and "games_history", under an authority built from the app's
 * package name and maps each one to its own table. It also supplies a GamesDBHelper built on this
 * provider's context. GamesDBTracker builds its URIs from AUTHORITY, so the two classes must agree
 * on it.
 */
package com.fenririx.play.home.db

import android.content.UriMatcher
import android.net.Uri
import com.fenririx.repository.Global
import gamesdk.BaseDBProvider
import gamesdk.GamesDBHelper

class GamesDBProvider : BaseDBProvider() {
    companion object {
        /**
         * This is lazy so that Global.getContext() runs only on first access, which must come
         * after the global context exists.
         */
        val AUTHORITY by lazy {
            Global.getContext().packageName + ".acme.games"
        }

        private val sURIMatcher by lazy {
            buildMatcher()
        }

        private fun buildMatcher(): UriMatcher {
            return UriMatcher(UriMatcher.NO_MATCH).apply {
                // Codes 1 and 2 must stay in step with the branches in getTableName.
                addURI(AUTHORITY, "games", 1)
                addURI(AUTHORITY, "games_history", 2)
            }
        }
    }

    // Maps a content URI to the table that backs it
    override fun getTableName(uri: Uri): String {
        return when (sURIMatcher.match(uri)) {
            1 -> "table_games"
            2 -> "table_history"
            else -> {
                // Any unregistered path ends up here, including an ID-suffixed form such as
                // ".../games/5".
                throw UnsupportedOperationException("URL " + uri + " doesn't support op.")
            }
        }
    }

    override fun createHelper(): GamesDBHelper {
        return GamesDBHelper(context)
    }
}
