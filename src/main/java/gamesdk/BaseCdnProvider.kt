package gamesdk

import android.database.sqlite.SQLiteOpenHelper

/** The provider base for the CDN cache database. */
abstract class BaseCdnProvider : BaseDBProvider() {
    abstract fun createOpenHelper(): CdnCacheOpenHelper

    override fun createHelper(): SQLiteOpenHelper = createOpenHelper()
}
