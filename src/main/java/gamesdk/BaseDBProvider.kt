/*
 * Each ContentProvider call maps onto one SQLite call against the table that the subclass picks
 * for the URI. The subclass supplies both getTableName and createHelper. The open helper is
 * created lazily on first database use, not in onCreate, so creating the provider opens no
 * database.
 */
package gamesdk

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/** A content provider over one SQLite database, each URI naming one of its tables. */
abstract class BaseDBProvider : ContentProvider() {
    private val helper by lazy { createHelper() }

    abstract fun getTableName(uri: Uri): String

    abstract fun createHelper(): SQLiteOpenHelper

    override fun onCreate() = true

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? = helper.readableDatabase.query(
        getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder
    )

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = helper.writableDatabase.insert(getTableName(uri), null, values)
        // SQLite insert returns -1 on failure, which is returned here as null. Otherwise the new
        // row id is appended to the URI: id 7 gives a URI ending in /7.
        return if (id < 0) null else ContentUris.withAppendedId(uri, id)
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val db = helper.writableDatabase
        val table = getTableName(uri)
        var count = 0
        // All rows go in one transaction. A row whose insert fails is skipped and not counted. An
        // exception, though, leaves the transaction unmarked, so endTransaction rolls back every
        // row.
        db.beginTransaction()
        try {
            for (v in values) {
                if (db.insert(table, null, v) >= 0) count++
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return count
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = helper.writableDatabase.update(getTableName(uri), values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.delete(getTableName(uri), selection, selectionArgs)

    override fun getType(uri: Uri): String? = null
}
