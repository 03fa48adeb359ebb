/*
 * Creates the SQLite database games_sdk.db at version 1 with two tables of the same shape. Each
 * row holds a game id, an update time and the game's info as text.
 */
package gamesdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The home feed cache (table_games) and the recently played games (table_history). */
class GamesDBHelper(context: Context?) : SQLiteOpenHelper(context, "games_sdk.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        for (table in listOf("table_games", "table_history")) {
            db.execSQL(
                "CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "game_id TEXT, update_time INTEGER, GAME_INFO TEXT)"
            )
        }
    }

    /**
     * Does nothing, so raising the version leaves the existing tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
