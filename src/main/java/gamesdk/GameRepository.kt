/*
 * Loads category groups, ranking tags and ranking games through the list loader's get and
 * loadPage, shaping each response for its callback. Category groups are flattened into one row
 * list. Each group contributes a channel header row with its title and cid, then its games, each
 * tagged with the group's tag and its index in the group. Failures reach the callbacks as null.
 */
package gamesdk

import com.fenririx.play.category.CategoryItemList
import com.fenririx.play.home.GameItem
import com.fenririx.play.ranking.RankingTagItem
import com.fenririx.play.ranking.RankingTagList
import com.fenririx.repository.loader.ListLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/**
 * The groups of a category label (as rows: a header 3 per group, then its games 0), and the
 * ranking tags and ranking lists, page by page.
 */
class GameRepository : ListLoader() {
    fun loadGamesByCategory(cid: String, page: Int, callback: (List<GameItem>?, Boolean) -> Unit) {
        val params = mapOf("cid" to cid, "page" to page.toString())
        get("category/groups", params, CategoryItemList::class.java, object : Result<CategoryItemList> {
            override fun onSuccess(data: CategoryItemList?) {
                val rows = mutableListOf<GameItem>()
                data?.docs?.forEach { group ->
                    rows.add(GameItem(group.title, docid = group.cid).apply {
                        itemViewType = GameItem.ITEM_TYPE_CHANNEL
                        itemCard = group.tag
                    })
                    // Positions restart for every group. For example, a group of three games adds
                    // a header and then games at positions 0, 1 and 2.
                    group.list.orEmpty().forEachIndexed { i, game ->
                        game.position = i
                        game.itemCard = group.tag
                        rows.add(game)
                    }
                }
                // The flag is true when this is the last page. A null response, a missing hasMore
                // and a false hasMore all count as last.
                callback(rows, data?.hasMore != true)
            }

            // Errors report null rows with false, so an error never looks like the last page.
            override fun onError(error: ResponseThrowable?) = callback(null, false)
        })
    }

    /**
     * Hands paging to loadPage, with the tag as the only parameter.
     */
    fun getRankingGames(tag: String, callback: Callback) = loadPage("ranking/games", mapOf("tag" to tag), callback)

    fun loadRankingTags(callback: (List<RankingTagItem>?) -> Unit) {
        get("ranking/tags", null, RankingTagList::class.java, object : Result<RankingTagList> {
            override fun onSuccess(data: RankingTagList?) = callback(data?.tagList)

            override fun onError(error: ResponseThrowable?) = callback(null)
        })
    }
}
