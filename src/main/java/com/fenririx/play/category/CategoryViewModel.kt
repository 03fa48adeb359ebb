/*
 * Keeps a category screen's label list and a paged item state for each label, and exposes them
 * through LiveData. Selecting a label marks it, publishes that label's cached state as loading,
 * and fetches only if the cached page is still 1. Fetches go through gameRepository, whose
 * callback appends to the label's CategoryState in categoryStates and posts it. The ready flag
 * drops selections while a fetch is pending, and refresh decides between loading labels, reusing
 * cached items or fetching.
 */
package com.fenririx.play.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import gamesdk.CategoryRepository
import gamesdk.CategoryState
import gamesdk.GameRepository

class CategoryViewModel : ViewModel() {

    private val categoryRepository = CategoryRepository()

    private val gameRepository = GameRepository()

    val selectedLabel = MutableLiveData<CategoryLabel>()

    val listState = MutableLiveData<CategoryState>()

    val loadError = MutableLiveData<Boolean>()

    val labels = MutableLiveData<List<CategoryLabel>>()

    /**
     * False from the start of loadCurrentItems until its callback runs; selectLabel returns early
     * meanwhile, so the label cannot change mid-fetch.
     */
    private var ready = true

    /**
     * Keyed by label cid; holds each label's accumulated items and next page, so switching back to
     * a label restores its list.
     */
    private val categoryStates = mutableMapOf<String, CategoryState>()

    /**
     * Cleared after the first refresh, so only later refreshes with exit true may reuse cached
     * items.
     */
    private var firstLoad = true

    fun selectLabel(categoryLabelData: CategoryLabel) {
        if (!ready) {
            return
        }
        // First selection: nothing to unmark and no cached state is published, so it just marks
        // the label and fetches.
        if (selectedLabel.value == null) {
            categoryLabelData.selected = true
            selectedLabel.value = categoryLabelData
            loadCurrentItems()
            return
        }
        if (selectedLabel.value == categoryLabelData) {
            return
        }
        // The old label is unmarked and re-set so observers see its flag change before the new
        // label is published.
        selectedLabel.value?.apply {
            selected = false
            selectedLabel.value = this
        }
        categoryLabelData.selected = true
        selectedLabel.value = categoryLabelData

        // Reused or created state is flagged loading and published at once, so the list shows
        // cached items while any fetch runs.
        val state = categoryStates[categoryLabelData.cid] ?: CategoryState()
        state.loading = true
        listState.value = state
        categoryStates[categoryLabelData.cid] = state

        // Nothing loaded yet for this label
        if (state.page == 1) {
            loadCurrentItems()
        }
    }

    fun refresh(exit: Boolean) {
        // Labels come first; with exit true after the first refresh, the cached items are shown if
        // non-empty; otherwise the current page is fetched.
        when {
            labels.value == null -> {
                loadLabels()
            }
            exit && !firstLoad && selectedLabel.value != null -> {
                // Reuse the cached items of the selected label when there are any
                val state = categoryStates[selectedLabel.value!!.cid]?.takeIf { it.items.isNotEmpty() }
                if (state != null) {
                    listState.value = state
                } else {
                    loadCurrentItems()
                }
            }
            else -> {
                loadCurrentItems()
            }
        }
        firstLoad = false
    }

    private fun loadCurrentItems() {
        val label = selectedLabel.value ?: return
        ready = false
        val state = categoryStates[label.cid]
        val page = state?.page ?: 1
        // Null items mark failure; an empty list only updates finished. E.g. page 2 returning 10
        // items moves page to 3, grows items by 10 and keeps those 10 as lastItems.
        gameRepository.loadGamesByCategory(label.cid, page) { newItems, finished ->
            val cState = categoryStates[label.cid] ?: CategoryState()
            cState.finished = finished
            cState.failed = newItems == null
            if (!newItems.isNullOrEmpty()) {
                cState.loading = false
                cState.page++
                cState.items.addAll(newItems)
                cState.lastItems = newItems
            }
            categoryStates[label.cid] = cState
            // postValue works from whatever thread runs the callback.
            listState.postValue(cState)
            ready = true
        }
    }

    /**
     * Null means failure; a non-empty list selects its first label before posting, which starts
     * the first item fetch.
     */
    private fun loadLabels() = categoryRepository.loadCategoryLabels {
        when {
            it == null -> {
                loadError.postValue(true)
            }
            else -> {
                if (!it.isNullOrEmpty()) {
                    selectLabel(it[0])
                }
                labels.postValue(it)
            }
        }
    }

    /**
     * Fetches the page recorded for the selected label, e.g. after a failure or for the next page.
     */
    fun reloadItems() = loadCurrentItems()
}
