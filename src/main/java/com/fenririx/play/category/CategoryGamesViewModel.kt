/*
 * Loads one category's games through CategoryRepository and publishes the games, the title and an
 * end-of-pages flag as LiveData. A null games value means failure or a missing cid. initialLoad
 * records whether the latest request was a refresh, so observers can choose between replacing and
 * appending. A list cached from a destroyed view is served once in place of the next refresh.
 */
package com.fenririx.play.category

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenririx.play.home.GameItem
import com.fenririx.repository.loader.DataLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable
import gamesdk.CategoryRepository
import gamesdk.ConfigurableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CategoryGamesViewModel : ViewModel() {
    companion object {
        /**
         * An error's null result reaches observers only after this many milliseconds.
         */
        private const val LOAD_REFRESH_DELAY_MILLS = 250L
    }

    private var categoryTag: String? = null
    private var categoryCid: String? = null
    private var cachedGames: List<GameItem>? = null

    private val repository = CategoryRepository()
    private val gamesData = ConfigurableLiveData.Builder<List<GameItem>?>().setAllowNullValue(true).create()
    private val titleLiveData = MutableLiveData<String?>()
    private val noMorePages = ConfigurableLiveData<Boolean>()

    var initialLoad = true
        private set

    fun getGamesData(): ConfigurableLiveData<List<GameItem>?> {
        return gamesData
    }

    fun readArguments(args: Bundle?) {
        categoryTag = args?.getString("category_tag")
        categoryCid = args?.getString("category_cid")
        titleLiveData.value = categoryTag
    }

    fun setCachedGames(games: List<GameItem>?) {
        cachedGames = games
    }

    /**
     * For example, after the view is rebuilt, loadData(true) with 20 cached rows emits them at
     * once with initialLoad true and makes no request. The cache is then cleared, so a later
     * refresh goes to the repository.
     */
    fun loadData(isRefresh: Boolean) {
        val cid = categoryCid
        if (cid.isNullOrEmpty()) {
            gamesData.postValue(null)
            return
        }
        if (isRefresh && !cachedGames.isNullOrEmpty()) {
            initialLoad = true
            gamesData.value = cachedGames
            // Reassigns the current flag so it is emitted again alongside the replayed list.
            noMorePages.value = noMorePages.value
            cachedGames = null
            return
        }
        // This is set before the request so onGamesChanged reads the right mode when the reply
        // arrives.
        initialLoad = isRefresh
        repository.loadGames(cid, object : DataLoader.LoaderCallback<List<GameItem>> {
            override fun onSuccess(games: List<GameItem>?) {
                gamesData.value = games
                if (!repository.hasMore()) {
                    noMorePages.value = true
                }
            }

            override fun onError(error: ResponseThrowable) {
                viewModelScope.launch(Dispatchers.Main) {
                    delay(LOAD_REFRESH_DELAY_MILLS)
                    gamesData.postValue(null)
                }
            }
        })
    }

    fun getTitleData(): MutableLiveData<String?> {
        return titleLiveData
    }

    fun getNoMorePages(): ConfigurableLiveData<Boolean> {
        return noMorePages
    }

    override fun onCleared() {
        cachedGames = null
    }
}
