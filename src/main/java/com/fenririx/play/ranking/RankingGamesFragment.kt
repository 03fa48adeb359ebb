/*
 * Shows one game ranking list in a RecyclerView; for a hot list, the first three games go into
 * header cards and the rest into the adapter. initView reads the arguments into the view model and
 * builds the adapter. onViewCreated then subscribes to the view model's game list, its
 * end-of-paging flag and the shared scroll-to-top event. The first load starts on the first
 * onResume, and later view recreations reload from onViewCreated. onGamesChanged uses the view
 * model's isFirstPage flag to decide whether an emission replaces the rows or continues paging.
 */
package com.fenririx.play.ranking

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.home.GameItem
import com.fenririx.play.ui.base.BaseFragment
import com.fenririx.repository.Global
import com.xiaomi.glgm.R
import gamesdk.DisplayUtils
import gamesdk.EmptyStateView
import gamesdk.GameListAdapter
import gamesdk.GameNavigator
import gamesdk.ImageLoader
import gamesdk.MggcFragmentRankingGamesBinding
import gamesdk.RankingTopCardsBinding
import gamesdk.ShareViewModel
import gamesdk.StatusBarUtil
import gamesdk.ThreadUtils
import kotlin.math.abs

class RankingGamesFragment : BaseFragment<MggcFragmentRankingGamesBinding>(R.layout.mggc_fragment_ranking_games) {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MggcFragmentRankingGamesBinding get() = MggcFragmentRankingGamesBinding::inflate

    /**
     * Stays true until the first onResume, so the first load runs there and reloads after a view
     * recreation run in onViewCreated instead.
     */
    private var firstResume = true
    private lateinit var rankingGameAdapter: GameListAdapter
    private lateinit var rankingGamesViewModel: RankingGamesViewModel
    private lateinit var adapterEmptyView: EmptyStateView
    private lateinit var shareViewModel: ShareViewModel

    /**
     * Shared by all three top cards, so the one-second debounce applies across cards and not per
     * card.
     */
    private var lastClickTime: Long = 0
    /**
     * Read by bindTopCards to choose the card bottom margins, and updated in
     * onConfigurationChanged.
     */
    private var fontScale = 1f

    override fun initView() {
        // Both view models are lateinit and are read by onViewCreated, the click path and
        // onResume, so they must be assigned here before those run.
        shareViewModel = getApplicationScopeViewModel(ShareViewModel::class.java)
        rankingGamesViewModel =
            getFragmentViewModel(RankingGamesViewModel::class.java).also {
                // initFromArguments must run before the adapter is built, because the adapter
                // constructor reads isHotList and rankingTitle.
                it.initFromArguments(arguments)
            }
        binding.rvGames.apply {
            clipChildren = false
            clipToPadding = false
        }
        fontScale = resources.configuration.fontScale

        rankingGameAdapter = GameListAdapter(
            requireContext(),
            null,
            rankingGamesViewModel.isHotList,
            rankingGamesViewModel.rankingTitle
        ).apply {
            setFontScale(fontScale)
            bindToRecyclerView(binding.rvGames)
            openLoadAnimation()
            setPreLoadNumber(1)
            setFirstOnly(true)
            // Load-more always asks for a following page, never the first.
            setOnLoadMoreListener({ onRetryLoad() }, binding.rvGames)
            // Inside apply, this is the adapter, so the retry can check whether the adapter
            // already holds rows.
            adapterEmptyView = EmptyStateView(requireContext()) { onEmptyRetry(this) }
            setEmptyView(adapterEmptyView.view)
            setOnItemClickListener { item ->
                GameNavigator.openGame(
                    requireContext(),
                    item,
                    shareViewModel
                )
            }
        }
    }

    private fun bindTopCards(list: List<GameItem>) {

        // With a font scale above 1.0 (for example 1.3) the cards get the 6dp bottom margin
        // instead of 18dp.
        val defaultBottomMargin = DisplayUtils.dpToPx(18f, requireContext())
        val largeFontBottomMargin = DisplayUtils.dpToPx(6f, requireContext())

        // The same 20dp radius goes to the image loader and to all four corners of the rounded
        // transform.
        val topCardItemCornerRadius = DisplayUtils.dpToPx(20f, Global.getContext())
        val roundedCorner = GranularRoundedCorners(
            topCardItemCornerRadius.toFloat(), topCardItemCornerRadius.toFloat(),
            topCardItemCornerRadius.toFloat(), topCardItemCornerRadius.toFloat()
        )

        // 添加顶部卡片
        val cardsBinding = RankingTopCardsBinding.inflate(LayoutInflater.from(requireContext()))

        // In dark mode the three card backgrounds are drawn at 70% opacity.
        if (StatusBarUtil.isDarkMode()) {
            cardsBinding.threx.imgBackground.alpha = 0.7f
            cardsBinding.contest.imgBackground.alpha = 0.7f
            cardsBinding.rankby.imgBackground.alpha = 0.7f
        }
        // firstCard
        for (i in list.indices) {
            val item: GameItem = list[i]
            // Each item's position is set to its card index, which is also the position sent in
            // the impression event.
            item.position = i
            when (i) {
                0 -> {
                    ImageLoader.loadImage(item.icon, cardsBinding.threx.imgIcon,
                        R.drawable.mggc_ic_game_default, topCardItemCornerRadius, null, roundedCorner)
                    cardsBinding.threx.txtTitle.text = item.title
                    val layoutParams = cardsBinding.threx.container.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.bottomMargin = if (fontScale > 1.0f) largeFontBottomMargin else defaultBottomMargin
                    }
                    cardsBinding.threx.root.setOnClickListener { v: View -> onFirstCardClick(item, v) }
                }

                1 -> {
                    // secondCard
                    ImageLoader.loadImage(
                        item.icon,
                        cardsBinding.contest.imgIcon,
                        R.drawable.mggc_ic_game_default, topCardItemCornerRadius, null, roundedCorner
                    )
                    cardsBinding.contest.txtTitle.text = item.title
                    val layoutParams = cardsBinding.contest.container.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.bottomMargin = if (fontScale > 1.0f) largeFontBottomMargin else defaultBottomMargin
                    }
                    cardsBinding.contest.root.setOnClickListener { v: View ->
                        onSecondCardClick(
                            item,
                            v
                        )
                    }
                }

                2 -> {
                    // thirdCard
                    ImageLoader.loadImage(item.icon, cardsBinding.rankby.imgIcon,
                        R.drawable.mggc_ic_game_default, topCardItemCornerRadius, null, roundedCorner)
                    cardsBinding.rankby.txtTitle.text = item.title
                    val layoutParams = cardsBinding.rankby.container.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.bottomMargin =
                            if (fontScale > 1.0f) largeFontBottomMargin else defaultBottomMargin
                    }
                    cardsBinding.rankby.root.setOnClickListener { v: View -> onThirdCardClick(item, v) }
                }
            }
            // Sends one impression event for each bound card.
            reportGameEvent("imp_game_page", item, i)
        }

        rankingGameAdapter.addHeaderView(cardsBinding.root)
    }


    private fun onRetryLoad() {
        rankingGamesViewModel.loadGames(false)
    }

    private fun onEmptyRetry(adapter: GameListAdapter) {
        // If the adapter has no rows, the retry reloads the first page (which may replay a cached
        // list); otherwise it asks for the next page.
        val forceRefresh = adapter.getData().isEmpty()
        rankingGamesViewModel.loadGames(forceRefresh)
    }

    private fun onFirstCardClick(item: GameItem, view: View) {
        onGameClicked(item, 0)
    }

    private fun onNoMorePagesChanged(noMorePages: Boolean) {
        if (noMorePages) {
            // Only a true value acts; a false emission never re-enables paging here.
            rankingGameAdapter.loadMoreEnd(false)
        }
    }

    private fun onGamesChanged(list: List<GameItem>?) {
        // The view model sets isFirstPage just before each emission, so the flag describes the
        // list being delivered.
        if (rankingGamesViewModel.isFirstPage) {
            // 尝试绑定顶部卡片数据
            if (list != null && list.isNotEmpty()) {
                if (!bindHotList(list)) {
                    rankingGameAdapter.setNewData(list)
                }
            }
            adapterEmptyView.setLoading(false)
        } else if (list == null) {
            rankingGameAdapter.loadMoreFail()
        } else if (list.isEmpty()) {
            rankingGameAdapter.loadMoreEnd(false)
        } else {
            rankingGameAdapter.addData(list)
            rankingGameAdapter.loadMoreComplete()
        }
    }

    private fun onSecondCardClick(item: GameItem, view: View) {
        onGameClicked(item, 1)
    }

    private fun openGamePage(item: GameItem, position: Int) {
        // The open runs 200ms after the tap; a fragment left in the meantime opens nothing.
        val context = context ?: return
        GameNavigator.openGame(context, item, shareViewModel)
        // The card title is written onto the item after the open call and before the click report
        // reads it.
        item.itemCard = rankingGamesViewModel.rankingTitle.orEmpty()

        reportGameEvent("click_game_page", item, position)
    }

    private fun onGameClicked(item: GameItem, position: Int) {
        // 防抖
        if (abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return
        }
        // The click time is taken at the tap, so a second tap before the delayed open is ignored.
        lastClickTime = System.currentTimeMillis()
        ThreadUtils.postDelayed(
            { openGamePage(item, position) }, 200
        )
    }

    private fun onThirdCardClick(item: GameItem, view: View) {
        onGameClicked(item, 2)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Existing card margins are not recomputed; the new scale takes effect the next time
        // bindTopCards runs.
        fontScale = newConfig.fontScale
        rankingGameAdapter.setFontScale(newConfig.fontScale)
    }

    override fun onDestroyView() {
        // For hot lists, the adapter rows leave out the three card games. So only non-hot lists
        // copy their rows back for replay, and hot lists keep the view model's own accumulated
        // list.
        if (!rankingGamesViewModel.isHotList) {
            rankingGamesViewModel.gameList = rankingGameAdapter.getData()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The adapter is marked not visible while paused and visible again in onResume.
        rankingGameAdapter.setUserVisible(false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            rankingGamesViewModel.loadGames(true)
            // Reported only once per fragment instance, together with the first load.
            val map: MutableMap<String, String> = LinkedHashMap()
            map["tab"] = "rank"
            map["title"] = rankingGamesViewModel.rankingTitle ?: ""
            FirebaseReportHelper.reportWithParams("imp_game_pageview", map)
        }
        rankingGameAdapter.setUserVisible(true)
    }

    private fun reportGameEvent(event: String, item: GameItem, position: Int) {
        // Every game event carries the card index, the ranking title as card, the game fields and
        // the fixed tab "rank"; missing fields become empty strings.
        val map = mutableMapOf<String,String>()
        map["position"] = position.toString()
        map["card"] = rankingGamesViewModel.rankingTitle.orEmpty()
        map["game_id"] = item.docid.orEmpty()
        map["game_name"] = item.title
        map["source"] = item.source.orEmpty()
        map["type"] = item.gameType.orEmpty()
        map["tab"] = "rank"
        FirebaseReportHelper.reportWithParams(event,map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareViewModel.scrollToTopEvent.observe(viewLifecycleOwner) { scrollToTop: Boolean ->
            scrollToTopIfNeeded(
                scrollToTop
            )
        }
        rankingGamesViewModel.gameListLiveData.observe(viewLifecycleOwner) { list: List<GameItem>? ->
            onGamesChanged(
                list
            )
        }
        rankingGamesViewModel.noMorePages.observe(viewLifecycleOwner) { noMorePages: Boolean ->
            onNoMorePagesChanged(
                noMorePages
            )
        }
        // On a recreated view, onResume will not load again, so the reload happens here; a cached
        // list is replayed instead of fetched.
        if (!firstResume) {
            rankingGamesViewModel.loadGames(true)
        }
    }

    private fun scrollToTopIfNeeded(scrollToTop: Boolean) {
        // Scrolls only when the fragment is resumed and the adapter holds rows, so hidden or empty
        // tabs ignore the shared event.
        if (isResumed && scrollToTop && rankingGameAdapter.getData().isNotEmpty()) {
            binding.rvGames.scrollToPosition(0)
        }
    }

    /**
     * Splits a hot list, for example 10 games into 3 top cards and 7 adapter rows. Three games or
     * fewer bind only the cards. Hot lists always return true, so the caller never falls back to
     * setNewData for them.
     */
    private fun bindHotList(gameList: List<GameItem>): Boolean {
        if (rankingGamesViewModel.isHotList) {
            if (gameList.isNotEmpty()) {
                bindTopCards(gameList.take(3))
            }
            if (gameList.size > 3) {
                rankingGameAdapter.setNewData(gameList.subList(3, gameList.size))
            }
            return true
        }
        return false
    }
}
