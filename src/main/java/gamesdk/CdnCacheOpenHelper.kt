package gamesdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The game files saved from the CDN: URL, file of the body, MIME type. */
class CdnCacheOpenHelper(context: Context?) : SQLiteOpenHelper(context, "cdn_cache.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE cdn_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url TEXT, filepath TEXT, mimetype TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
