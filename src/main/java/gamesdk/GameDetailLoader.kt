/*
 * Fetches one game from the "detail" endpoint and passes the docs of the returned list to the
 * callback. A null response becomes onSuccess(null), and errors go straight to onFailure.
 */
package gamesdk

import com.fenririx.play.home.GameItem
import com.fenririx.play.home.GameItemList
import com.fenririx.repository.loader.DataLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/** One game's details, by its id. */
class GameDetailLoader : DataLoader() {
    fun loadGameDetail(gameId: String, callback: Callback<GameItem>) {
        get("detail", mapOf("gameId" to gameId), GameItemList::class.java, object : Result<GameItemList> {
            override fun onSuccess(data: GameItemList?) = callback.onSuccess(data?.docs)

            override fun onError(error: ResponseThrowable?) = callback.onFailure(error)
        })
    }
}
