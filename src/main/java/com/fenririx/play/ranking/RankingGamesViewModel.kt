/*
 * Holds the state of one ranking list and fetches its pages from GameRepository. Results go to the
 * observing fragment through gameListLiveData and noMorePages. loadGames either replays a cached
 * list or fetches, and sets isFirstPage just before each emission. A null emission means there is
 * no tag or the fetch failed.
 */
package com.fenririx.play.ranking

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenririx.play.home.GameItem
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable
import gamesdk.GameRepository
import gamesdk.ConfigurableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RankingGamesViewModel : ViewModel() {

    var isHotList = false
        private set

    private var rankingTag: String? = null
    var rankingTitle: String? = null
        private set

    /**
     * Null values are allowed because null is how an error or a missing tag is signalled.
     */
    val gameListLiveData: ConfigurableLiveData<List<GameItem>?> =
        ConfigurableLiveData.Builder<List<GameItem>?>()
            .setAllowNullValue(true).create()

    val noMorePages: ConfigurableLiveData<Boolean> = ConfigurableLiveData()
    var isFirstPage = true

    /**
     * Replay cache: hot lists add every successful fetch to it, while for other lists the fragment
     * stores its adapter rows here in onDestroyView.
     */
    var gameList: MutableList<GameItem>? = null

    private val repository = GameRepository()

    fun initFromArguments(arguments: Bundle?) {
        // Without arguments, the list counts as not hot and both the tag and the title stay null.
        isHotList = arguments?.getBoolean("is_hot_list") ?: false
        rankingTag = arguments?.getString("ranking_tag")
        rankingTitle = arguments?.getString("ranking_title")
    }


    /**
     * load ranking list
     * @param firstPage whether the first page is loaded
     */
    fun loadGames(firstPage: Boolean) {
        val tag = rankingTag
        // An empty or null tag emits null without a fetch and leaves isFirstPage unchanged.
        if (TextUtils.isEmpty(tag)) {
            gameListLiveData.value = null
            return
        }

        // A cached list is replayed instead of fetched. The no-more-pages signal is re-sent so observers
        // reapply the end-of-paging state. Non-hot caches are used once, while hot caches persist
        // across replays.
        if (firstPage && !gameList.isNullOrEmpty()) {
            isFirstPage = true
            gameListLiveData.value = gameList
            // re-emit the current value to notify observers again
            noMorePages.value = noMorePages.value
            if (!isHotList)
                gameList = null
            return
        }

        // TextUtils.isEmpty returns true for null, so tag is non-null past the check above.
        repository.getRankingGames(tag!!, object : BaseLoader.Callback {
            override fun onError(error: ResponseThrowable) {
                viewModelScope.launch(Dispatchers.Default) {
                    // The error is posted 250 ms later from the Default dispatcher, so it uses
                    // postValue instead of setting the value directly.
                    delay(250)
                    isFirstPage = firstPage
                    gameListLiveData.postValue(null)
                }
            }

            override fun onSuccess(gameItemsList: List<GameItem>?) {
                isFirstPage = firstPage
                gameListLiveData.value = gameItemsList
                // Only set to true, never back to false, so the end-of-paging state persists for
                // this view model.
                if (!repository.hasMore()) {
                    noMorePages.value = true
                }

                // Example: two successful pages of 10 items leave 20 items in the hot-list cache.
                if (isHotList && !gameItemsList.isNullOrEmpty()) {
                    if (gameList == null) {
                        gameList = mutableListOf()
                    }
                    gameList?.addAll(gameItemsList)
                }
            }
        })
    }
    override fun onCleared() {
        gameList = null
    }
}
