package gamesdk

import com.fenririx.play.category.CategoryLabel
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.GameItemList
import com.fenririx.repository.loader.DataLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable
import com.google.gson.reflect.TypeToken

/** The category labels, and the games of one category page by page. */
class CategoryRepository : DataLoader() {
    private var nextPage = 1
    private var hasMore = true

    fun hasMore() = hasMore

    fun loadCategoryLabels(callback: (List<CategoryLabel>?) -> Unit) {
        val type = object : TypeToken<List<CategoryLabel>>() {}.type
        get("category/labels", null, type, object : Result<List<CategoryLabel>> {
            override fun onSuccess(data: List<CategoryLabel>?) = callback(data)

            override fun onError(error: ResponseThrowable?) = callback(null)
        })
    }

    fun loadGames(cid: String, callback: LoaderCallback<List<GameItem>>) {
        val params = mapOf("cid" to cid, "page" to nextPage.toString())
        get("category/games", params, GameItemList::class.java, object : Result<GameItemList> {
            override fun onSuccess(data: GameItemList?) {
                val games = data?.docs.orEmpty()
                if (games.isNotEmpty()) nextPage++
                hasMore = data?.hasMore == true
                callback.onSuccess(games)
            }

            override fun onError(error: ResponseThrowable) = callback.onError(error)
        })
    }
}
