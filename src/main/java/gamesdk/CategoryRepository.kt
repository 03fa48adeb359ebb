/*
 * Two requests go through the ListLoader base: the labels are fetched whole, and the games of one
 * category are fetched page by page through loadPage.
 */
package gamesdk

import com.fenririx.play.category.CategoryLabel
import com.fenririx.play.home.GameItem
import com.fenririx.repository.loader.DataLoader.LoaderCallback
import com.fenririx.repository.loader.ListLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable
import com.google.gson.reflect.TypeToken

/** The category labels, and the games of one category page by page. */
class CategoryRepository : ListLoader() {
    fun loadCategoryLabels(callback: (List<CategoryLabel>?) -> Unit) {
        // The TypeToken keeps the list's element type, which a plain class literal loses, so the
        // response parses to CategoryLabel objects.
        val type = object : TypeToken<List<CategoryLabel>>() {}.type
        get("category/labels", null, type, object : Result<List<CategoryLabel>> {
            override fun onSuccess(data: List<CategoryLabel>?) = callback(data)

            // An error reaches the callback as null, the same as a null body.
            override fun onError(error: ResponseThrowable?) = callback(null)
        })
    }

    fun loadGames(cid: String, callback: LoaderCallback<List<GameItem>>) =
        loadPage("category/games", mapOf("cid" to cid), callback)
}
