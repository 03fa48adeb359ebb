/*
 * Shows the home screen as a three-column game grid fed by HomeViewModel, with paging,
 * pull-to-refresh, a guide button that launches a random game, and a one-time onboarding overlay.
 * initView builds the adapter, layout manager and listeners, then onViewCreated subscribes the
 * observers before calling loadHome, so every load result reaches the adapter and empty view
 * through LiveData. mainViewModel.dialogShowing is shared state: it is set while onboarding is
 * pending or visible, makes onBackPressed return false, and makes guide-loaded games be dropped.
 * onDestroyView caches the adapter's list in the view model and cancels loading before the view
 * goes away.
 */
package com.fenririx.play.home

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.MainViewModel
import com.fenririx.play.category.CategoryGamesFragment
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R
import com.xiaomi.glgm.databinding.MggcFragmentHomeBinding
import gamesdk.DisplayUtils
import gamesdk.EmptyStateView
import gamesdk.GameNavigator
import gamesdk.OnBoardingLayout
import gamesdk.ShareViewModel
import gamesdk.ToastCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页Fragment
 */
class HomeFragment : BaseFragment<MggcFragmentHomeBinding>(R.layout.mggc_fragment_home) {

    // 标记是否已通过引导启动游戏（启动后不再展示引导）
    private var gameLaunching = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MggcFragmentHomeBinding get() =
        MggcFragmentHomeBinding::inflate

    private lateinit var mainViewModel: MainViewModel
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var homeViewModel: HomeViewModel

    private lateinit var adapter: HomeAdapter
    private lateinit var emptyView: EmptyStateView
    private lateinit var homeScrollListener: ScrollVisibilityListener

    override fun initView() {
        // Three view model scopes are used: activity, application-wide and this fragment.
        mainViewModel = getActivityViewModel(MainViewModel::class.java)
        shareViewModel = getApplicationScopeViewModel(ShareViewModel::class.java)
        homeViewModel = getFragmentViewModel(HomeViewModel::class.java)
        mainViewModel.loadConfig()

        adapter = HomeAdapter(requireContext(), null)

        // Three spans per row; the span size lookup set further down lets the adapter decide how
        // many of the three each position takes.
        val gridLayoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.apply {
            layoutManager = gridLayoutManager
            // With clipping off, children may draw outside the list's bounds and into its padding.
            clipChildren = false
            clipToPadding = false
            addItemDecoration(TopSpacingDecoration(this))
        }

        // ===== Adapter 设置 =====
        adapter.apply {
            bindToRecyclerView(binding.recyclerView)
            openLoadMore()
            setPreLoadNumber(1)
            setEnableLoadMore(true)

            // Load-more requests go to homeViewModel.loadMore, and their results come back through
            // loadMoreLiveData to onGamesChanged.
            setOnLoadMoreListener({ homeViewModel.loadMore() }, binding.recyclerView)


            // Retry from the empty state calls the same loadHomeData as pull-to-refresh.
            emptyView = EmptyStateView(requireContext(),onRetry = { homeViewModel.loadHomeData() })
            setEmptyView(emptyView.view)

            // Grid taps share onGameItemClicked with games launched from the guide button, so both
            // update the click counter.
            itemClickListener = ::onGameItemClicked

            // 分类点击
            actionListener = { title, type ->
                val bundle = Bundle().apply {
                    // These two keys carry the category title and type to CategoryGamesFragment.
                    putString("category_tag", title)
                    putString("category_cid", type)
                }
                val fragment = CategoryGamesFragment().apply { arguments = bundle }
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainerView, fragment, null)
                    .addToBackStack(null)
                    .commit()
            }
        }

        // Without this lookup every item would take one of the three spans.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = adapter.getSpanSize(position)
        })


        // The button stays disabled from the tap until onGameLoaded re-enables it one second after
        // the result arrives.
        binding.guideLayout.setOnClickListener {
            onGuideClicked(binding.guideLayout)
        }
        // Kept in a field so onDestroyView can remove the same instance.
        homeScrollListener = ScrollVisibilityListener()
        binding.recyclerView.addOnScrollListener(homeScrollListener)

        // 下拉刷新
        binding.swipeRefresh.apply {
            setColorSchemeResources(R.color.mggc_theme_color)
            setOnRefreshListener { homeViewModel.loadHomeData() }
        }

        // Games opened anywhere through the shared view model are recorded in this adapter;
        // onDestroyView clears the listener so the application-scoped model stops pointing at this
        // view's adapter.
        shareViewModel.setGameClickListener { gameItem, _, _ ->
            adapter.recordPlayedGame(gameItem)
        }
    }

    override fun onBackPressed(): Boolean {
        // While onboarding is pending or on screen, this returns false instead of deferring to the
        // base class.
        if (mainViewModel.dialogShowing) {
            return false
        }
        return super.onBackPressed()
    }

    /**
     * Replacing this fragment with a category page destroys its view, so the current list is
     * cached here for when the user comes back.
     */
    override fun onDestroyView() {
        // 取消滚动监听
        binding.recyclerView.removeOnScrollListener(homeScrollListener)
        // 保存列表缓存
        homeViewModel.setCachedList(adapter.data)
        // 取消请求
        homeViewModel.cancelLoading()
        shareViewModel.setGameClickListener(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        adapter.setAnimationEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // 恢复动画
        adapter.setAnimationEnabled(true)
        // Pull-to-refresh is enabled again on every resume.
        binding.swipeRefresh.isEnabled = true

        // 引导尚未展示时重新触发
        if (homeViewModel.onBoardingLiveData.value == true) {
            // Writing true again re-emits the value, so onShowOnBoardingChanged runs again and
            // retries the guide. A pending true is left in place when the earlier attempt found
            // the fragment not resumed.
            homeViewModel.onBoardingLiveData.value = true
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner and registered before loadHome, so the first
     * results are not missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ===== 订阅 ViewModel 数据 =====
        shareViewModel.scrollToTopEvent.observe(viewLifecycleOwner, ::onScrollTopRequested)

        // 推荐列表
        homeViewModel.gameListLiveData.observe(viewLifecycleOwner, ::onRecommendListChanged)

        // 下拉刷新 - 全量数据
        homeViewModel.refreshLiveData.observe(viewLifecycleOwner, ::onHomeListChanged)

        // 下拉加载更多（游戏列表）
        homeViewModel.loadMoreLiveData.observe(viewLifecycleOwner, ::onGamesChanged)
        homeViewModel.noMorePagesLiveData.observe(viewLifecycleOwner, ::onNoMorePagesChanged)

        // 随机游戏加载结果
        homeViewModel.randomItemLiveData.observe(viewLifecycleOwner, ::onGameLoaded)


        // Guide 引导展示
        homeViewModel.onBoardingLiveData.observe(viewLifecycleOwner, ::onShowOnBoardingChanged)


        // ===== 加载数据 =====
        homeViewModel.loadHome()

        // A page view is reported each time the view is created.
        FirebaseReportHelper.reportWithParam("imp_game_pageview", "tab", "home")
    }

    /**
     * 显示Guide引导视图
     */
    private fun showGuideView() {
        // 如果已通过引导进入游戏、或当前非竖屏，跳过引导
        if (gameLaunching || requireActivity().requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
            // The onboarding record is updated even when the overlay is skipped, just as after a
            // real show.
            homeViewModel.updateOnBoardingRecord()
            mainViewModel.dialogShowing = false
            return
        }

        // The target is the cover of the first card inside the nested rv_big_card list held by
        // grid position 1; if any step is not laid out, the chain yields null.
        val onBoardingTarget = binding.recyclerView.layoutManager
            ?.findViewByPosition(1)
            ?.findViewById<RecyclerView>(R.id.rv_big_card)
            ?.layoutManager
            ?.findViewByPosition(0)
            ?.findViewById<View>(R.id.cover_layout)

        // The flag set by onShowOnBoardingChanged must be released on every early exit, or
        // onBackPressed keeps returning false.
        if (onBoardingTarget == null) {
            mainViewModel.dialogShowing = false
            return
        }

        val mActivity = requireActivity()
        // Falls back to the decor view when the content frame cannot be found.
        val flRoot = mActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            ?: (mActivity.window.decorView as ViewGroup)

        OnBoardingLayout(requireContext()).apply {
            // Clicking the overlay removes it, and a click outside the guide is passed on to the
            // real cover, which opens that card.
            show(onBoardingTarget,flRoot)
            setOnItemClickListener { isGuideClick ->
                flRoot.removeView(this)
                if (!isGuideClick) onBoardingTarget.performClick()
            }
            setOnDismissListener { mainViewModel.dialogShowing = false }
            // The flag is set before the overlay is added; only the dismiss listener clears it
            // afterwards.
            mainViewModel.dialogShowing = true
            flRoot.addView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        // The null-target exit above returns before this line, so the record is not updated and
        // the guide can be tried again.
        homeViewModel.updateOnBoardingRecord()
    }

    private fun enableGuideButton() {
        // Called from a one-second postDelayed, by which time the view may already be destroyed.
        if (isBindingValid()) binding.guideLayout.isEnabled = true
    }

    // ================================================================
    // Guide 点击 — 通过 ViewModel 加载随机游戏
    // ================================================================

    private fun onGameLoaded(item: GameItem?) {
        // 延迟 1s 后重新启用引导按钮，避免连续点击
        binding.guideLayout.postDelayed({ enableGuideButton() }, 1000L)

        // A game loaded while onboarding is pending or shown is discarded, though the button is
        // still re-enabled.
        if (mainViewModel.dialogShowing) return

        if (item == null) {
            ToastCompat.makeText(requireContext(), R.string.mggc_cocos_load_error, Toast.LENGTH_SHORT).show()
        } else {
            // Once set, showGuideView skips the overlay for the rest of this fragment's life.
            gameLaunching = true
            onGameItemClicked(item)
        }
    }

    // ================================================================
    // 游戏点击处理
    // ================================================================

    private fun onGameItemClicked(item: GameItem) {
        // 启动游戏
        GameNavigator.openGame(requireContext(), item, shareViewModel)

        // —— 埋点：游戏页面点击计数 ——
        PrefHelper.setGameClicksNumber(PrefHelper.getGameClicksNumber() + 1)
        // The counter is incremented, then read back and written again unchanged.
        val clicks = PrefHelper.getGameClicksNumber()

        PrefHelper.setGameClicksNumber(clicks)
        // Only exact milestones report: at 12 the else branch returns, and past 30 nothing is
        // reported again.
        val eventName = when (clicks) {
            5 -> "click_game_page_5"
            10 -> "click_game_page_10"
            15 -> "click_game_page_15"
            20 -> "click_game_page_20"
            30 -> "click_game_page_30"
            else -> return
        }
        FirebaseReportHelper.report(eventName)
    }

    // ================================================================
    // 滚动监听
    // ================================================================

    /**
     * RecyclerView 滚动监听，列表在顶部时显示引导按钮
     */
    private inner class ScrollVisibilityListener : RecyclerView.OnScrollListener() {
        /**
         * canScrollVertically(-1) is false only at the very top, so the guide button shows there
         * and hides after any downward scroll.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            binding.guideLayout.visibility =
                if (!binding.recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
        }
    }

    // ================================================================
    // Observers
    // ================================================================

    /** 加载更多结果 */
    private fun onGamesChanged(loadMoreData: List<GameItem>?) {
        // Null means the page request failed, an empty list means paging is over, and anything
        // else is appended.
        when {
            loadMoreData == null -> adapter.loadMoreFail()
            loadMoreData.isEmpty() -> adapter.setEnableLoadMore(false)
            else -> {
                adapter.addData(loadMoreData)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** 没有更多 — 禁用加载更多 */
    private fun onNoMorePagesChanged(noMorePages: Boolean) {
        // A false value never re-enables loading.
        if (noMorePages) adapter.setEnableLoadMore(false)
    }

    /** 引导按钮点击 — 加载随机游戏 */
    private fun onGuideClicked(guide: FrameLayout) {
        homeViewModel.loadRandomGame()
        guide.isEnabled = false
    }

    /** 下拉刷新完成 */
    private fun onHomeListChanged(homeData: List<GameItem>?) {
        // A null or empty refresh keeps the current list, but the spinner and loading state are
        // always cleared.
        if (!homeData.isNullOrEmpty()) {
            adapter.setNewData(homeData)
        }
        binding.swipeRefresh.isRefreshing = false
        emptyView.setLoading(false)
    }

    /** 引导遮罩 */
    private fun onShowOnBoardingChanged(show: Boolean) {
        // False values are ignored; they are what this method writes back after a show.
        if (show) {
            mainViewModel.dialogShowing = true
            // The 200 ms wait runs in the view model's scope, so it can finish after the view is
            // gone, which is why isResumed is checked.
            homeViewModel.viewModelScope.launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    if (isResumed) {
                        showGuideView()
                        // Cleared even when showGuideView returned early, so onResume will not
                        // retry.
                        homeViewModel.onBoardingLiveData.value = false
                    } else {
                        mainViewModel.dialogShowing = false
                    }
                }
            }
        }
    }

    /** 推荐列表变化 */
    private fun onRecommendListChanged(games: List<GameItem>?) {
        // Unlike the refresh path, an empty recommendation list leaves the empty view loading.
        if (!games.isNullOrEmpty()) {
            adapter.setNewData(games)
            emptyView.setLoading(false)
        }
    }

    /** 滚动到顶部 */
    private fun onScrollTopRequested(scrollTop: Boolean) {
        // Ignored while not resumed or while the list is empty; after the jump the list is at the
        // top, so the guide button is shown.
        if (isResumed && scrollTop && adapter.data.isNotEmpty()) {
            binding.recyclerView.scrollToPosition(0)
            binding.guideLayout.visibility = View.VISIBLE
        }
    }


    // ================================================================
    // 内部类
    // ================================================================

    class TopSpacingDecoration(itemRecycler: RecyclerView) : RecyclerView.ItemDecoration() {
        /**
         * 15 dp is converted once, using the list's context.
         */
        private val spacing = DisplayUtils.dpToPx(15f, itemRecycler.context)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item, the first one included, gets 15 dp above it and no other offset.
            outRect.top = spacing
        }
    }
}
