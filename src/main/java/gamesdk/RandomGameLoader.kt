/*
 * Wraps one GET to the random endpoint and turns the GameItemList reply into a mutable list of its
 * docs for the caller's Callback.
 */
package gamesdk

import com.fenririx.play.home.GameItemList
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/** Asks the games server for one game picked at random. */
class RandomGameLoader : BaseLoader() {
    fun requestRandomGame(callback: Callback) {
        get("random", null, GameItemList::class.java, object : Result<GameItemList> {
            // A null body or null docs reaches onSuccess as null, not as an error.
            override fun onSuccess(data: GameItemList?) = callback.onSuccess(data?.docs?.toMutableList())

            override fun onError(error: ResponseThrowable?) = callback.onError(error)
        })
    }
}
