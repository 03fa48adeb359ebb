/*
 * Shows ranking tags as tabs over a pager, with an empty or loading view standing in for the pager
 * until tags arrive. The view model's loadTags runs on the first onResume and from the callback
 * given to EmptyStateView. When its tags LiveData emits, the fragment either shows the non-loading
 * empty state or builds one tab and one RankingGamesFragment per tag and reveals the pager.
 * emptyContainer and rankPager visibility are always switched together, so only one of them shows
 * at a time.
 */
package com.fenririx.play.ranking

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R

import gamesdk.EmptyStateView
import gamesdk.RankingFragmentBinding
import gamesdk.RankingPagerAdapter
import gamesdk.RankingTagBinding
import gamesdk.RankingViewModel

@Suppress("unused")
class RankingFragment : BaseFragment<RankingFragmentBinding>(R.layout.mggc_fragment_ranking) {

    private lateinit var rankingViewModel: RankingViewModel

    /**
     * Built once in initView and reused. showEmptyState attaches its view to emptyContainer the
     * first time it is needed.
     */
    private lateinit var emptyView: EmptyStateView

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> RankingFragmentBinding get() =
        RankingFragmentBinding::inflate

    /**
     * 只有首次 onResume 时才会请求列表
     */
    private var shouldRefresh = true

    /**
     * Both fields are lateinit and are used in onResume and onViewCreated, so they throw
     * UninitializedPropertyAccessException if read before this runs.
     */
    override fun initView() {
        rankingViewModel = getFragmentViewModel(RankingViewModel::class.java)
        emptyView = EmptyStateView(requireContext()) {
            rankingViewModel.loadTags()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onDestroyView does not reset the flag, so later resumes skip the request, even after the
        // view is rebuilt.
        if (!shouldRefresh) return
        shouldRefresh = false
        rankingViewModel.loadTags()
        // Keeps the loading form visible until the tags observer reacts to the result.
        showEmptyState(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rankingViewModel.tags.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                showEmptyState(false)
            } else {
                bindTabs(list)
                showContent()
            }
        }
    }

    private fun showContent() {
        // Acts only while the empty container is showing, so repeated tag updates do not redo the
        // switch.
        if (binding.emptyContainer.visibility == View.VISIBLE) {
            emptyView.setLoading(false)
            binding.emptyContainer.visibility = View.GONE
            binding.rankPager.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one tab view and one RankingGamesFragment per tag in list order, so tab i matches
     * pager page i.
     */
    private fun bindTabs(list: List<RankingTagItem>) {
        val fragments = ArrayList<Fragment>()
        list.forEachIndexed { index, it ->
            val tag = RankingTagBinding.inflate(LayoutInflater.from(context))
            tag.root.findViewById<TextView>(R.id.tv_tag).text = it.title
            binding.tabLayout.addTab(tag.root)

            val arguments = Bundle()
            arguments.putString("ranking_tag", it.tag)
            arguments.putString("ranking_title", it.title)
            // Only index 0 is flagged as the hot list; with three tags, only the first fragment
            // gets true.
            arguments.putBoolean("is_hot_list", index == 0)

            fragments.add(RankingGamesFragment().apply {
                this.arguments = arguments
            })
        }

        // Created after the loop, so the adapter receives the full fragment list.
        binding.rankPager.adapter = RankingPagerAdapter(this, fragments)
        binding.tabLayout.setupWithViewPager(binding.rankPager)

        // Selecting a tab turns its text to the theme color and shows its iv_index marker.
        // Unselecting restores the title color and hides the marker.
        binding.tabLayout.setOnTabSelectedListener(object : RankingTabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tabView: View) {
                tabView.findViewById<TextView>(R.id.tv_tag)?.let {
                    it.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.mggc_game_center_title_color))
                }
                tabView.findViewById<ImageView>(R.id.iv_index).let {
                    it.visibility = View.INVISIBLE
                }
            }

            override fun onTabSelected(tabView: View, position: Int) {
                tabView.findViewById<TextView>(R.id.tv_tag)?.let {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.mggc_theme_color))
                }
                tabView.findViewById<ImageView>(R.id.iv_index).let {
                    it.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun showEmptyState(loading: Boolean) {
        // A view can have only one parent, so it is added just once; later calls only change
        // visibility and the loading state.
        if (emptyView.view.parent == null) {
            emptyView.view.setBackgroundColor(Color.TRANSPARENT)
            binding.emptyContainer.addView(emptyView.view)
        }
        binding.emptyContainer.visibility = View.VISIBLE
        binding.rankPager.visibility = View.GONE
        // true shows the loading form requested from onResume; false is the empty result reported
        // by the observer.
        emptyView.setLoading(loading)
    }
}
