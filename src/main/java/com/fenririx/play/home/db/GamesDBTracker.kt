/*
 * Reads and writes GameItem records through the provider's two URIs. Each row holds game_id,
 * update_time and the whole item as Gson JSON. saveGameHistory first checks for a row with the
 * item's id and then updates or inserts it, and getRecentGames reads history back newest first.
 * The games table is filled with a bulk insert, cleared with a delete and read with a query. Most
 * methods log a caught exception and return false or null rather than rethrowing it.
 */
package com.fenririx.play.home.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import com.google.gson.Gson
import com.fenririx.play.home.GameItem
import gamesdk.GameLog

object GamesDBTracker {
    /**
     * This is lazy because AUTHORITY needs the application context, which must not be touched at
     * object init.
     */
    private val GAMES_URI by lazy {
        Uri.Builder()
            .scheme("content")
            .authority(GamesDBProvider.AUTHORITY)
            .path("games")
            .build()
    }

    private val GAME_HISTORY_URI by lazy {
        Uri.Builder()
            .scheme("content")
            .authority(GamesDBProvider.AUTHORITY)
            .path("games_history")
            .build()
    }

    /**
     * "limit 10" rides inside the sort-order argument, so it caps the result only if the provider
     * puts this string directly after ORDER BY. A null result means the query failed.
     */
    fun getRecentGames(context: Context): MutableList<GameItem>? {
        return queryRows(
            context,
            GAME_HISTORY_URI,
            null,
            null,
            null,
            "update_time DESC limit 10",
        )
    }

    fun insertRecord(
        context: Context,
        uri: Uri,
        values: ContentValues,
    ): Boolean {
        var insertOk = false
        try {
            // A null row URI from insert counts as failure.
            val rowUri: Uri = context.contentResolver.insert(uri, values) ?: return false
            // This reads the row id from the second path segment. For example,
            // ".../games_history/7" has the segments ["games_history", "7"], so 7 > 0 gives true.
            insertOk = rowUri.pathSegments[1].toLong() > 0
            if (!insertOk) {
                GameLog.d("GamesDBTracker", "insertData err: $values, uri: $uri")
            }
        } catch (e: SQLiteException) {
            return insertOk
        }

        return insertOk
    }

    fun updateRecord(
        context: Context,
        uri: Uri?,
        values: ContentValues?,
        uniqueCondition: String?,
        conditionArgs: Array<String>?,
    ): Boolean {
        var updateOk = false
        try {
            // Zero matched rows and a swallowed SQLiteException both yield false.
            updateOk = context.contentResolver.update(
                uri!!,
                values,
                uniqueCondition,
                conditionArgs,
            ) > 0
        } catch (e: SQLiteException) {
        }

        return updateOk
    }

    private fun checkGameExist(
        context: Context,
        uri: Uri?,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Boolean {
        GameLog.d("GamesDBTracker", "checkGameExist")
        var result = false
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, sortOrder)
            // Only the row count matters here, not the row contents.
            if (cursor != null && cursor.count > 0) {
                result = true
            }
        } catch (e: java.lang.Exception) {
            GameLog.d("GamesDBTracker", "checkGameExist Exception: $e")
            // Because any failure reports "not found", saveGameHistory then falls back to an
            // insert.
            return false
        } finally {
            cursor?.close()
        }

        return result
    }

    fun saveGameHistory(context: Context, item: GameItem): Boolean {
        val values = ContentValues().apply {
            // A null docid is stored as "", so every item without an id shares a single history
            // key.
            put("game_id", item.docid ?: "")
            put("update_time", item.updateTime)
            // The full item is kept so that queryRows can rebuild it from this column alone.
            put("GAME_INFO", Gson().toJson(item))
        }
        val isExist = checkGameExist(
            context,
            GAME_HISTORY_URI,
            arrayOf("game_id"),
            "game_id = ?",
            arrayOf(item.docid ?: ""),
            null,
        )

        GameLog.d("GamesDBTracker", "updateGameHistory, isExist = $isExist")
        return if (isExist) {
            updateRecord(
                context,
                GAME_HISTORY_URI,
                values,
                "game_id = ?",
                arrayOf(item.docid ?: ""),
            )
        } else {
            insertRecord(context, GAME_HISTORY_URI, values)
        }
    }

    fun deleteGames(context: Context, selection: String?, conditionArgs: Array<String>?): Boolean {
        var result = false
        GameLog.d("GamesDBTracker", "deleteGameCenter, GAME_CENTER_URI = $GAMES_URI")
        try {
            // The selection is forwarded as given. Returning false when nothing was deleted means
            // an already-empty table also reports false.
            result = context.contentResolver.delete(GAMES_URI, selection, conditionArgs) > 0
        } catch (e: SQLiteException) {
            GameLog.d("GamesDBTracker", "deleteGameCenter fail : $e")
            return false
        }

        return result
    }

    fun insertGames(context: Context, items: MutableList<GameItem>): Boolean {
        // Every index is filled, so no null entries reach bulkInsert.
        val values = arrayOfNulls<ContentValues>(items.size).also {
            it.forEachIndexed { i, _ ->
                it[i] = ContentValues().apply {
                    put("game_id", items[i].docid ?: "")
                    put("update_time", items[i].updateTime)
                    put("GAME_INFO", Gson().toJson(items[i]))
                }
            }
        }

        GameLog.d("GamesDBTracker", "insertGames, values = ${values.contentToString()}")
        var result = false
        try {
            // An empty list inserts 0 rows and therefore returns false.
            result = context.contentResolver.bulkInsert(GAMES_URI, values) > 0
        } catch (e: Exception) {
            GameLog.d("GamesDBTracker", "insertGames fail : $e")
            return false
        }

        return result
    }

    /**
     * With the default null selection, this returns every row of the games table.
     */
    fun queryGames(
        context: Context,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
    ): MutableList<GameItem>? {
        return queryRows(
            context,
            GAMES_URI,
            null,
            selection,
            selectionArgs,
            null,
        )
    }

    // Each row stores a GameItem serialized as JSON in the GAME_INFO column
    private fun queryRows(
        context: Context,
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): MutableList<GameItem>? {
        GameLog.d("GamesDBTracker", "queryGameCenter")
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, sortOrder)
            // A null cursor falls through to the final null, unlike a valid query with no rows,
            // which returns an empty list.
            if (cursor != null) {
                val recommendedItems = mutableListOf<GameItem>()
                while (cursor.moveToNext()) {
                    // Because the projection is null, all columns come back, including GAME_INFO.
                    val info = cursor.getString(cursor.getColumnIndex("GAME_INFO"))
                    // A row whose JSON fails to parse is skipped instead of failing the whole
                    // list.
                    val item = try {
                        Gson().fromJson(info, GameItem::class.java)
                    } catch (e: java.lang.Exception) {
                        null
                    }
                    item?.let { recommendedItems.add(it) }
                }
                return recommendedItems
            }
        } catch (e: Exception) {
            GameLog.d("GamesDBTracker", "queryGameCenter Exception: $e")
            return null
        } finally {
            cursor?.close()
        }

        return null
    }
}
