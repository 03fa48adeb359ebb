/*
 * Runs a category screen with a list of labels and a three-column grid of games grouped under
 * channel headers. initView builds the adapters, item decorations and click handlers.
 * onViewCreated subscribes to LiveData from the view models, and onResume starts the first load
 * once. Each ListState decides whether the grid or an empty or error view inside errorContainer is
 * shown, and load-more requests from the grid go back to the view model. errorViewLP and
 * emptyViewMargin are first set by showEmptyView and reused on later calls.
 */
package com.fenririx.play.category

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.home.GameItem
import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R
import gamesdk.ActivityUtils
import gamesdk.CategoryItemsAdapter
import gamesdk.CategoryLabelAdapter
import gamesdk.DisplayUtils
import gamesdk.EmptyStateView
import gamesdk.GameNavigator
import gamesdk.ListState
import gamesdk.MggcFragmentCategoryBinding
import gamesdk.ShareViewModel

class CategoryFragment : BaseFragment<MggcFragmentCategoryBinding>(R.layout.mggc_fragment_category) {
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var categoryViewModel: CategoryViewModel
    private lateinit var categoryLabelAdapter: CategoryLabelAdapter
    private lateinit var categoryItemsAdapter: CategoryItemsAdapter
    private lateinit var adapterEmptyView: EmptyStateView

    /**
     * Only assigned inside showEmptyView on the call that first attaches the empty view, so it
     * must not be read before that.
     */
    private lateinit var errorViewLP: ViewGroup.MarginLayoutParams
    private var emptyViewMargin = 0

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MggcFragmentCategoryBinding
        get() = MggcFragmentCategoryBinding::inflate

    override fun initView() {
        shareViewModel = getApplicationScopeViewModel(ShareViewModel::class.java)
        categoryViewModel = getFragmentViewModel(CategoryViewModel::class.java)
        categoryLabelAdapter = CategoryLabelAdapter().apply {
            // A label click goes straight to the view model, and the new selection comes back
            // through the selectedLabel observer.
            setOnLabelClickListener(categoryViewModel::selectLabel)
        }

        binding.labelsRecyclerView.apply {
            clipChildren = false
            clipToPadding = false
            adapter = categoryLabelAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val offset = DisplayUtils.dpToPx(2F, requireContext())
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildLayoutPosition(view)
                    // The first label sits flush with the top, and every later label is pushed
                    // down by 2dp.
                    outRect.top = if (position == 0) 0 else offset
                }
            })
        }

        // How many of the 3 columns each row covers comes from the adapter's getItemSpanSize,
        // through the spanSizeLookup set at the end of initView.
        val spanCount = 3
        val layoutManager = GridLayoutManager(context, spanCount)
        binding.itemsRecyclerView.layoutManager = layoutManager
        binding.itemsRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val itemSpacing = DisplayUtils.dpToPx(10F, requireContext())
            private val groupSpacing = DisplayUtils.dpToPx(34F, requireContext())
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // The first grid row gets no top gap, whatever its type.
                if (position == 0) {
                    outRect.top = 0
                    return
                }
                // categoryItemsAdapter is only read when offsets are measured, which happens after
                // initView has assigned it below. Game rows get 10dp above them and channel
                // headers 34dp, which separates the groups.
                when (categoryItemsAdapter.getItemViewType(position)) {
                    GameItem.ITEM_TYPE_GAME -> {
                        outRect.top = itemSpacing
                    }

                    GameItem.ITEM_TYPE_CHANNEL -> {
                        outRect.top = groupSpacing
                    }

                    else -> {
                        outRect.top = 0
                    }

                }
            }
        })
        categoryItemsAdapter = CategoryItemsAdapter(requireContext()).apply {
            bindToRecyclerView(binding.itemsRecyclerView)
            disableLoadMoreIfNotFullPage()
            // loadMore is the callback the adapter fires when it wants the next page.
            setPreLoadNumber(1)
            setEnableLoadMore(true)
            setOnLoadMoreListener(::loadMore, binding.itemsRecyclerView)
            setOnGameClickListener { it: GameItem ->
                if (!ActivityUtils.isDestroyed(activity)) {
                    shareViewModel.let { viewModel ->
                        GameNavigator.openGame(requireContext(), it, viewModel)
                    }
                }
            }
            // A category header click opens CategoryGamesFragment with the tag and cid as
            // arguments. It is added to the back stack, so pressing back returns to this screen.
            setOnCategoryClickListener { tag, cid ->
                val bundle = Bundle()
                bundle.putString("category_tag", tag)
                bundle.putString("category_cid", cid)
                val fragment: Fragment = CategoryGamesFragment()
                fragment.arguments = bundle

                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainerView, fragment, null)
                    .addToBackStack(null).commit()
            }
        }

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return categoryItemsAdapter.getItemSpanSize(position)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry button in the empty view calls onRetryClicked.
        adapterEmptyView = EmptyStateView(requireContext(), ::onRetryClicked)
        shareViewModel.scrollToTopEvent.observe(viewLifecycleOwner, ::onScrollToTopRequested)
        categoryViewModel.loadError.observe(viewLifecycleOwner, ::onRefreshRequested)
        categoryViewModel.labels.observe(viewLifecycleOwner, ::onLabelsLoaded)
        categoryViewModel.selectedLabel.observe(viewLifecycleOwner, ::onLabelChanged)
        categoryViewModel.listState.observe(viewLifecycleOwner, ::onCategoryStateChanged)
    }

    private fun onScrollToTopRequested(needScrollTop: Boolean) {
        // The scroll-to-top event is shared at application scope, so a paused instance ignores it.
        // An empty list is never scrolled.
        if (!isResumed) {
            return
        }
        if (needScrollTop && categoryItemsAdapter.data.isNotEmpty()) {
            binding.itemsRecyclerView.scrollToPosition(0)
        }
    }

    private fun onRefreshRequested(loadError: Boolean) {
        if (loadError) {
            // A load error shows the empty view without an image and without the start margin.
            showEmptyView(false, false)
        }
    }

    private fun onLabelsLoaded(labels: List<CategoryLabel>) {
        categoryLabelAdapter.setLabels(labels)
        hideEmptyView()
    }

    private fun onLabelChanged(label: CategoryLabel) {
        // label.position is used as the adapter index, so only that one label row is rebound.
        categoryLabelAdapter.notifyItemChanged(label.position)
    }

    private fun onRetryClicked() {
        categoryViewModel.refresh(false)
        // The image is hidden while the retry loads. A later state or label update then hides or
        // re-shows the empty view.
        adapterEmptyView.showImage(false)
    }

    /**
     * With loadType 1, an error replaces the whole list with the empty view. Any other error is
     * treated as a failed page append, which the adapter's load-more footer reports. A state
     * redelivered to a recreated view finds the adapter empty and is shown whole.
     */
    private fun onCategoryStateChanged(state: ListState) {
        if (state.isError) {
            if (state.loadType == 1) {
                showEmptyView(false, true)
            } else {
                hideEmptyView()
                categoryItemsAdapter.loadMoreFail()
            }
            return
        }
        hideEmptyView()
        // Full data, or a list that is still empty, replaces everything with allItems. For
        // example, no items and not the last page shows the empty view with an image and margin.
        // No items on the last page just ends load-more. Items but not the last page scroll to the
        // top and keep load-more open. Items on the last page scroll and end load-more.
        if (state.isFullData || categoryItemsAdapter.data.isEmpty()) {
            categoryItemsAdapter.setNewData(state.allItems)
            if (state.allItems.isEmpty()) {
                if (!state.isLastPage) {
                    showEmptyView(true, true)
                    return
                }
            } else {
                binding.itemsRecyclerView.scrollToPosition(0)
                if (!state.isLastPage) {
                    return
                }
            }
            categoryItemsAdapter.loadMoreEnd(false)
        } else if (state.loadType == 2) {
            categoryItemsAdapter.setNewData(state.newItems)
            if (state.isLastPage) {
                categoryItemsAdapter.loadMoreEnd(false)
            }
            binding.itemsRecyclerView.scrollToPosition(0)
        } else if (state.newItems != null) {
            categoryItemsAdapter.addData(state.newItems!!)
            if (state.isLastPage) {
                categoryItemsAdapter.loadMoreEnd(false)
            } else {
                categoryItemsAdapter.loadMoreComplete()
            }
        }
    }

    /**
     * A field on the fragment instance, so the first refresh, the loading view and the pageview
     * report happen once per instance, not on every resume or view recreation.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            showEmptyView(true, false)
            categoryViewModel.refresh(true)
            FirebaseReportHelper.reportWithParam("imp_game_pageview", "tab", "category")
        }
        // The adapter is told when the screen becomes visible here and hidden again in onPause.
        categoryItemsAdapter.setUserVisible(true)
    }

    override fun onPause() {
        super.onPause()
        categoryItemsAdapter.setUserVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadMore() {
        categoryViewModel.reloadItems()
    }

    private fun hideEmptyView() {
        // This only acts while the container is visible, and it restores the grid at the same
        // time.
        if (binding.errorContainer.visibility == View.VISIBLE) {
            adapterEmptyView.showImage(false)
            binding.errorContainer.visibility = View.GONE
            binding.itemsRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun showEmptyView(showImg: Boolean, needMargin: Boolean) {
        // The first call attaches the empty view and captures the container's layout params. For
        // example, a 1080px-wide screen gives 1080*3/13 = 249px with integer division.
        if (adapterEmptyView.view.parent == null) {
            adapterEmptyView.view.setBackgroundColor(Color.TRANSPARENT)
            binding.errorContainer.addView(adapterEmptyView.view)

            errorViewLP = binding.errorContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Start margin used to shift the empty view: 3/13 of the screen width
            emptyViewMargin = DisplayUtils.getScreenWidth(requireContext()) * 3 / 13
        }

        // The margin is only applied while it is still zero. After that it stays, even on later
        // calls with needMargin false.
        if (needMargin && errorViewLP.marginStart == 0) {
            errorViewLP.marginStart = emptyViewMargin
            binding.errorContainer.layoutParams = errorViewLP
        }

        binding.errorContainer.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the grid's layout space while the empty view is shown.
        binding.itemsRecyclerView.visibility = View.INVISIBLE
        adapterEmptyView.showImage(showImg)
    }
}
