/*
 * Builds the main screen: a ViewPager2 with three fixed pages (home, category, ranking) driven by
 * a bottom navigation bar that is inflated from its own layout and added to the binding's bottom
 * container. Selecting a tab moves the pager without animation and reports a tab click.
 * Reselecting the checked tab instead sets the shared scroll-to-top event. Tab changes are refused
 * while MainViewModel.dialogShowing is true. onViewCreated reports a first-open event once,
 * guarded by a stored preference flag.
 */
package com.fenririx.play

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.fenririx.play.category.CategoryFragment
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.home.HomeFragment
import com.fenririx.play.ranking.RankingFragment
import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R
import gamesdk.DisplayUtils
import gamesdk.MggcFragmentMainBinding
import gamesdk.ShareViewModel

class MainFragment : BaseFragment<MggcFragmentMainBinding>(
    R.layout.mggc_fragment_main
), NavigationBarView.OnItemSelectedListener {
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var mainViewModel: MainViewModel

    private var bottomNavigation: BottomNavigationView? = null

    /**
     * Page instances kept for the life of the fragment object, so they survive view recreation.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareViewModel = getApplicationScopeViewModel(ShareViewModel::class.java)
        mainViewModel = getActivityViewModel(MainViewModel::class.java)

        // The flag is cleared right after reporting, so the event is sent only on the first show.
        if (PrefHelper.isFirstShowGameCenter()) {
            FirebaseReportHelper.report("app_first_open")
            PrefHelper.setFirstShowGameCenter(false)
        }
    }

    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, MggcFragmentMainBinding> get() {
        return MggcFragmentMainBinding::inflate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // onCreateView can run again after onDestroyView on the same instance; this check stops
        // the list growing to six pages.
        if (fragments.isEmpty()) {
            fragments.add(HomeFragment())
            fragments.add(CategoryFragment())
            fragments.add(RankingFragment())
        }

        setupBottomNavigation()

        binding.viewPager.apply {
            adapter = MainPagerAdapter(childFragmentManager, lifecycle)
            // Swiping is disabled, so pages change only through the navigation bar.
            isUserInputEnabled = false
            // Keeps one page on each side of the current one alive; from home, the category page
            // is also kept.
            offscreenPageLimit = 1
        }

        return view
    }

    private fun setupBottomNavigation() {
        val context = requireContext()

        @SuppressLint("InflateParams")
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.mggc_view_home_bottom_navigation, null)
        bottomNavigation = contentView.findViewById(R.id.bottom_navigation)

        bottomNavigation?.apply {
            setOnItemSelectedListener(this@MainFragment)
            // A null tint list shows the menu icons in their own colours instead of a tint.
            itemIconTintList = null
            this.itemIconSize = DisplayUtils.dpToPx(44.0f, requireContext())

            binding.bottomContainer.addView(this)
        }
    }

    override fun onDestroyView() {
        // Detaches the listener and removes the bar from its parent so the next view creation
        // starts with a fresh bar.
        bottomNavigation?.let {
            it.setOnItemSelectedListener(null)
            (it.parent as? ViewGroup)?.removeView(it)
        }

        super.onDestroyView()
    }

    /**
     * Inner so it reads the outer fragments list; page count is that list's size.
     */
    inner class MainPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int = fragments.size
        /**
         * Returns the stored instance for a position: 0 is HomeFragment, 1 CategoryFragment, 2
         * RankingFragment.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false refuses the selection, so the checked tab stays as it was while a dialog
        // is flagged.
        if (mainViewModel.dialogShowing) return false

        val tabName = when (item.itemId) {
            R.id.bottom_games -> {
                // A tab already checked means a reselect: the shared scroll-to-top event is set
                // and no page change or report follows.
                if (item.isChecked) {
                    shareViewModel.scrollToTopEvent.value = true
                    return true
                }

                // The false argument switches pages without smooth scrolling.
                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
                "home"
            }
            R.id.bottom_category -> {
                if (item.isChecked) {
                    shareViewModel.scrollToTopEvent.value = true
                    return true
                }

                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
                "category"
            }
            R.id.bottom_ranking -> {
                if (item.isChecked) {
                    shareViewModel.scrollToTopEvent.value = true
                    return true
                }

                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
                "rank"
            }
            else -> return false
        }

        // Reached only on a real tab switch, so reselects and refused clicks are never reported.
        reportTabClick(tabName)

        return true
    }

    private fun reportTabClick(tab: String) {
        // Sends the "game_tab_click" event with a "tab" parameter of "home", "category" or "rank".
        FirebaseReportHelper.reportWithParam("game_tab_click", "tab", tab)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
