/*
 * Pages through the home endpoint, turning each response into list rows, and keeps the first page
 * in table_games so it can be shown before the network answers. nextPage and hasMore are the
 * paging state shared by the loads: loadCache and each successful page set them, and loadNextPage
 * reads them. Database work runs in the background, and the cache and first-page results are
 * posted back to the main thread.
 */
package gamesdk

import android.os.Handler
import android.os.Looper
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.HomeGameItem
import com.fenririx.play.home.HomeGameItemList
import com.fenririx.play.home.db.GamesDBTracker
import com.fenririx.repository.Global
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/**
 * The home feed, page by page, as list rows: a header per section (3 with "more" when the section
 * has a category id, else 4), then one big-card row (2) or the section's games (0). The first page
 * is kept in table_games as the disk cache; the recently played row (1) leads the first page.
 */
class HomeGameLoader : BaseLoader() {
    /**
     * The page that loadNextPage requests. After each successful page it is set to one past that
     * page.
     */
    private var nextPage = 1
    private var hasMore = true

    fun hasNextPage() = hasMore

    fun loadCache(callback: Callback) {
        AsyncUtils.runInBackground {
            val context = Global.getContext()
            val rows = GamesDBTracker.queryGames(context)
            val history = GamesDBTracker.getRecentGames(context)
            Handler(Looper.getMainLooper()).post {
                // A null query result means there is no cache and is reported as an error with no
                // cause.
                if (rows == null) {
                    callback.onError(null)
                } else {
                    // The cache stands in for page 1, so the next page fetched is 2 and more pages
                    // are assumed.
                    nextPage = 2
                    hasMore = true
                    callback.onSuccess(withHistory(rows, history))
                }
            }
        }
    }

    fun loadFirstPage(callback: Callback) {
        load(1, callback)
    }

    fun loadNextPage(callback: Callback) {
        // Past the last page, an empty list is reported as success, so callers need no separate
        // end check.
        if (!hasMore) {
            callback.onSuccess(mutableListOf())
            return
        }
        load(nextPage, callback)
    }

    private fun load(page: Int, callback: Callback) {
        get("home", mapOf("page" to page.toString()), HomeGameItemList::class.java,
            object : Result<HomeGameItemList> {
                override fun onSuccess(data: HomeGameItemList?) {
                    val rows = toRows(data)
                    // These are updated on every success, page 1 included, so reloading the first
                    // page resets paging.
                    nextPage = page + 1
                    hasMore = data?.hasMore == true
                    // Only page 1 replaces the cache and gets the recently played row. Later pages
                    // are returned as built.
                    if (page != 1) {
                        callback.onSuccess(rows)
                        return
                    }
                    AsyncUtils.runInBackground {
                        val context = Global.getContext()
                        // The old cache is cleared before the new rows are written, so table_games
                        // holds only the latest first page. Rows are stored without the history
                        // row, which is added again on every read.
                        GamesDBTracker.deleteGames(context, null, null)
                        GamesDBTracker.insertGames(context, rows)
                        val history = GamesDBTracker.getRecentGames(context)
                        Handler(Looper.getMainLooper()).post {
                            callback.onSuccess(withHistory(rows, history))
                        }
                    }
                }

                // Errors leave nextPage and hasMore unchanged, so a failed page can be requested
                // again.
                override fun onError(error: ResponseThrowable?) = callback.onError(error)
            })
    }

    private fun withHistory(rows: MutableList<GameItem>, history: MutableList<GameItem>?): MutableList<GameItem> {
        // With no recent games, the rows are returned unchanged, with no empty history row.
        if (history.isNullOrEmpty()) return rows
        val historyRow = GameItem("").apply {
            itemViewType = GameItem.ITEM_TYPE_HISTORY
            historyList = history
        }
        // The history row goes first, so [header, game] with history becomes [history, header,
        // game].
        return (listOf(historyRow) + rows).toMutableList()
    }

    /**
     * Sections are sorted by index. Each non-empty section gives a header row followed by either
     * one big-card row holding all its games or the games as separate rows. Every row from one
     * call shares the same timestamp.
     */
    private fun toRows(data: HomeGameItemList?): MutableList<GameItem> {
        val rows = mutableListOf<GameItem>()
        val now = System.currentTimeMillis()
        data?.docs?.sortedBy { it.index }?.forEach { section ->
            val games = section.list.orEmpty()
            // A section with no games adds no rows at all, not even a header.
            if (games.isEmpty()) return@forEach
            rows.add(GameItem(section.title, docid = section.cid).apply {
                itemViewType = if (section.cid.isNullOrEmpty()) GameItem.ITEM_TYPE_TITLE else GameItem.ITEM_TYPE_CHANNEL
                itemCard = section.tag
                updateTime = now
            })
            // Positions count within the section, so a section of four games numbers them 0 to 3.
            games.forEachIndexed { i, game ->
                game.position = i
                game.itemCard = section.tag
                game.updateTime = now
            }
            // A big-card section keeps its games inside one row, so those games are not given the
            // game row type. Only games from other sections are marked as game rows.
            if (section.type == HomeGameItem.TYPE_BIG_CARD) {
                rows.add(GameItem(section.title).apply {
                    itemViewType = GameItem.ITEM_TYPE_BIG_CARD
                    itemCard = section.tag
                    bigCardList = games
                    updateTime = now
                })
            } else {
                games.forEach { it.itemViewType = GameItem.ITEM_TYPE_GAME }
                rows.addAll(games)
            }
        }
        return rows
    }
}
