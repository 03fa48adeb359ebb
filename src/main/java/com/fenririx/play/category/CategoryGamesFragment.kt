/*
 * Shows the games of one category in a paged list fed by CategoryGamesViewModel through three
 * observed streams: games, title and a no-more-pages flag. initView builds the adapter and empty
 * view that every observer handler uses, and onViewCreated then attaches the observers and starts
 * the first load. The view model's initialLoad flag tells onGamesChanged whether a delivery
 * replaces the list or appends a page. When the view is destroyed, the adapter rows go back to the
 * view model, which replays them on the next refresh instead of fetching.
 */
package com.fenririx.play.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.home.GameItem
import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R
import gamesdk.CategoryGamesAdapter
import gamesdk.EmptyStateView
import gamesdk.GameNavigator
import gamesdk.MggcFragmentCategoryGamesBinding
import gamesdk.ShareViewModel

class CategoryGamesFragment :
    BaseFragment<MggcFragmentCategoryGamesBinding>(layoutRes = R.layout.mggc_fragment_category_games) {
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var categoryGamesViewModel: CategoryGamesViewModel
    private lateinit var categoryGamesAdapter: CategoryGamesAdapter
    private lateinit var adapterEmptyView: EmptyStateView

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MggcFragmentCategoryGamesBinding
        get() = MggcFragmentCategoryGamesBinding::inflate

    private fun onBackClicked(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * The adapter's load-more listener calls this; false marks a next-page request, so the reply
     * is appended.
     */
    private fun reloadData() {
        categoryGamesViewModel.loadData(false)
    }

    /**
     * The empty view's callback calls this: an empty adapter asks for a refresh, and a filled one
     * asks for another page.
     */
    private fun onAdapterEmptyChanged() {
        val isEmpty = categoryGamesAdapter.data.isEmpty()
        categoryGamesViewModel.loadData(isEmpty)
    }

    /**
     * Only true acts, and load-more is never switched back on here.
     */
    private fun onNoMorePagesChanged(noMorePages: Boolean) {
        if (noMorePages) {
            categoryGamesAdapter.setEnableLoadMore(false)
        }
    }

    private fun onTitleChanged(title: String?) {
        if (!title.isNullOrEmpty()) {
            binding.titleView.text = title
            categoryGamesAdapter.setCategoryTitle(title)
        }
    }

    /**
     * In paging mode, null means failure (a missing cid or a network error), an empty list means
     * no further page, and anything else is appended. On an initial load, a null or empty result
     * keeps the current rows and only ends the loading state.
     */
    private fun onGamesChanged(games: List<GameItem>?) {
        if (!categoryGamesViewModel.initialLoad) {
            if (games == null) {
                categoryGamesAdapter.loadMoreFail()
            } else if (games.isEmpty()) {
                categoryGamesAdapter.setEnableLoadMore(false)
            } else {
                categoryGamesAdapter.addData(games)
                categoryGamesAdapter.loadMoreComplete()
            }
        } else {
            if (!games.isNullOrEmpty()) {
                categoryGamesAdapter.setNewData(games)
            }
            adapterEmptyView.setLoading(false)
        }
    }

    override fun initView() {
        shareViewModel =
            getApplicationScopeViewModel(ShareViewModel::class.java)
        categoryGamesViewModel =
            getFragmentViewModel(CategoryGamesViewModel::class.java)

        categoryGamesAdapter =
            CategoryGamesAdapter(requireContext(), null)
        binding.recyclerView.apply {
            clipChildren = false
            clipToPadding = false
        }
        categoryGamesAdapter.bindToRecyclerView(binding.recyclerView)
        categoryGamesAdapter.initAdapter()
        categoryGamesAdapter.setStartPage(1)
        categoryGamesAdapter.setEnableLoadMore(true)
        categoryGamesAdapter.setOnLoadMoreListener({ reloadData() }, binding.recyclerView)

        adapterEmptyView = EmptyStateView(requireContext()) { onAdapterEmptyChanged() }
        categoryGamesAdapter.setEmptyView(adapterEmptyView.view)
        categoryGamesAdapter.setOnItemClickListener { item ->
            GameNavigator.openGame(requireContext(), item, shareViewModel)
        }

        // Tapping the title pops the back stack.
        binding.titleView.setOnClickListener(this::onBackClicked)
    }

    override fun onDestroyView() {
        // This runs before super so the rows are still readable; loadData(true) returns them when
        // the view is recreated.
        categoryGamesViewModel.setCachedGames(categoryGamesAdapter.data)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryGamesViewModel.getGamesData().observe(viewLifecycleOwner, this::onGamesChanged)
        categoryGamesViewModel.getTitleData().observe(viewLifecycleOwner, this::onTitleChanged)
        categoryGamesViewModel.getNoMorePages().observe(viewLifecycleOwner, this::onNoMorePagesChanged)
        // The arguments are read first so loadData has a cid and the title is already set for the
        // report below.
        categoryGamesViewModel.readArguments(arguments)
        categoryGamesViewModel.loadData(true)
        FirebaseReportHelper.reportWithParams(
            "imp_game_pageview",
            linkedMapOf(
                "tab" to "category_detail",
                "title" to categoryGamesViewModel.getTitleData().value.orEmpty()
            )
        )
    }
}
