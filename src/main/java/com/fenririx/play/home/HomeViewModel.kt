/*
 * Drives the home game screen, exposing live data for the displayed list, first-page refreshes,
 * further pages, a no-more-pages flag, a random game pick and the onboarding prompt. loadHome
 * picks the source in order: a list handed in through setCachedList, then the network when the
 * locale changed or the data is over two hours old, otherwise the loader's cache, falling back to
 * the network on error or empty. A successful first-page load stamps the refresh time and triggers
 * a one-time onboarding check. Atomic flags ensure the show event and onboarding check fire at
 * most once per instance.
 */
package com.fenririx.play.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.helper.PrefHelper
import com.fenririx.repository.Global
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

import gamesdk.ConfigurableLiveData
import gamesdk.HomeGameLoader
import gamesdk.NetworkUtils
import gamesdk.RandomGameLoader

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val gameRepository = HomeGameLoader()
    private var randomGameLoader: RandomGameLoader? = null

    /**
     * Set by the first initOnce call, so later first-page successes skip the onboarding check.
     */
    private val loadStarted = AtomicBoolean(false)
    /**
     * Shared by the cache path and initOnce, so the show event is reported once whichever path
     * succeeds first.
     */
    private val reportSent = AtomicBoolean(false)

    /**
     * These three list streams accept null so observers can read a null as a failed load.
     */
    private val gameList = ConfigurableLiveData.Builder<List<GameItem>?>().setAllowNullValue(true).create()
    private val loadMoreList = ConfigurableLiveData.Builder<List<GameItem>?>().setAllowNullValue(true).create()
    private val refreshList = ConfigurableLiveData.Builder<List<GameItem>?>().setAllowNullValue(true).create()
    private val noMorePages = ConfigurableLiveData<Boolean>()
    private val randomItem = ConfigurableLiveData.Builder<GameItem?>().setAllowNullValue(true).create()
    private val showOnBoarding = ConfigurableLiveData<Boolean>()

    /**
     * One-shot list used by the next loadHome and then cleared.
     */
    private var cachedList: List<GameItem>? = null

    val gameListLiveData: ConfigurableLiveData<List<GameItem>?>
        get() = gameList

    val noMorePagesLiveData: ConfigurableLiveData<Boolean>
        get() = noMorePages

    val loadMoreLiveData: ConfigurableLiveData<List<GameItem>?>
        get() = loadMoreList

    val randomItemLiveData: ConfigurableLiveData<GameItem?>
        get() = randomItem

    val refreshLiveData: ConfigurableLiveData<List<GameItem>?>
        get() = refreshList

    val onBoardingLiveData: ConfigurableLiveData<Boolean>
        get() = showOnBoarding

    fun setCachedList(list: List<GameItem>?) {
        cachedList = list
    }

    private fun initOnce() {
        // compareAndSet lets only one caller pass, even if callbacks race.
        if (!loadStarted.compareAndSet(false, true)) return
        if (PrefHelper.isShowOnBoardingLayout()) {
            showOnBoarding.postValue(true)
        }
        reportShow()
    }

    private fun reportShow() {
        if (!reportSent.compareAndSet(false, true)) return
        FirebaseReportHelper.report("game_center_show")
    }

    fun loadHome() {
        // An empty cached list counts as no list and falls through to the refresh logic.
        cachedList?.takeIf { it.isNotEmpty() }?.let {
            gameList.value = it
            // Clearing makes later loadHome calls use the refresh rules instead of reusing this
            // list.
            cachedList = null
            return
        }

        PrefHelper.run {
            when {
                isLocaleChanged() -> {
                    // The flag is cleared before loading, so a locale change forces one reload
                    // even if that load fails.
                    setLocaleChanged(false)
                    loadHomeData()
                }

                // 2 * 60 * 60 * 1000 is 7,200,000 ms, or two hours; a stored time of 0 always
                // passes this check.
                System.currentTimeMillis() - getDataRefreshedTime() > 2 * 60 * 60 * 1000 -> {
                    loadHomeData()
                }

                else -> {
                    gameRepository.loadCache(object : BaseLoader.Callback {
                        override fun onError(throwable: ResponseThrowable?) {
                            // Zeroing the refresh time means a failed network load is retried on
                            // the next loadHome instead of using the cache.
                            PrefHelper.setDataRefreshedTime(0)
                            loadHomeData()
                        }

                        override fun onSuccess(data: MutableList<GameItem>?) {
                            if (data.isNullOrEmpty()) {
                                PrefHelper.setDataRefreshedTime(0)
                                loadHomeData()
                            } else {
                                // This cache path reports the show event but does not run
                                // initOnce, so the onboarding check is not made here.
                                gameListLiveData.postValue(data)
                                reportShow()
                            }
                        }
                    })
                }
            }
        }
    }

    fun loadMore() {
        gameRepository.loadNextPage(object : BaseLoader.Callback {
            override fun onError(throwable: ResponseThrowable?) {
                viewModelScope.launch {
                    // The null is posted after 250 ms on viewModelScope, so it is dropped if the
                    // ViewModel is cleared first.
                    delay(250L)
                    loadMoreLiveData.postValue(null)
                }
            }

            override fun onSuccess(data: MutableList<GameItem>?) {
                loadMoreLiveData.postValue(data)
                // The flag is only ever posted as true and is never reset by this class.
                if (!gameRepository.hasNextPage()) {
                    noMorePagesLiveData.postValue(true)
                }
            }
        })
    }

    fun loadRandomGame() {
        if (null == randomGameLoader) {
            // Created lazily and kept, so cancelLoading can cancel its requests.
            randomGameLoader = RandomGameLoader()
        }
        randomGameLoader?.requestRandomGame(object : BaseLoader.Callback {
            override fun onError(e: ResponseThrowable) {
                randomItemLiveData.postValue(null)
            }

            override fun onSuccess(data: MutableList<GameItem>?) {
                if (!data.isNullOrEmpty()) {
                    // Only the first returned game is used.
                    val game = data[0]
                    randomItemLiveData.postValue(game)
                    FirebaseReportHelper.reportWithParams("random_click", mutableMapOf(
                            "game_id" to (game.docid ?: ""),
                            "type" to (game.gameType ?: ""),
                            "source" to (game.source ?: "")
                    ))
                } else {
                    randomItemLiveData.postValue(null)
                }
            }
        })
    }

    fun cancelLoading() {
        gameRepository.cancelRequests()
        randomGameLoader?.cancelRequests()
    }

    fun loadHomeData() {
        gameRepository.loadFirstPage(object : BaseLoader.Callback {
            override fun onError(throwable: ResponseThrowable?) {
                refreshLiveData.postValue(null)
                val map = HashMap<String, String>()
                map["event_type"] = "request_fail"
                // Missing parts become "null" in the template, so a null throwable gives
                // "null-null".
                map["errorCode"] = "${throwable?.error?.code}-${throwable?.httpCode}"
                map["isConnect"] = NetworkUtils.isNetworkConnected(Global.getContext()).toString()
                FirebaseReportHelper.reportWithParams("game_center_load", map)
            }

            override fun onSuccess(data: MutableList<GameItem>?) {
                refreshLiveData.postValue(data)
                if (!gameRepository.hasNextPage()) {
                    noMorePagesLiveData.postValue(true)
                }
                // Stamping now keeps the next loadHome within two hours on the cache path.
                PrefHelper.setDataRefreshedTime(System.currentTimeMillis())
                FirebaseReportHelper.reportWithParam("game_center_load", "event_type", "request_succ")
                initOnce()
            }
        })

        FirebaseReportHelper.reportWithParam("game_center_load", "event_type", "request")
    }

    //更新onBoarding 界面，记录是否已看
    fun updateOnBoardingRecord() {
        // The preference write runs on the IO dispatcher, off the caller's thread.
        viewModelScope.launch(Dispatchers.IO) {
            PrefHelper.setShowOnBoardingLayout(false)
        }
    }

    override fun onCleared() {
        // Drops any cached list that loadHome did not consume.
        cachedList = null
    }
}
