/*
 * Feeds ViewPager2 a fixed list of fragments built beforehand, one per page.
 */
package gamesdk

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One page per ranking tag. */
class RankingPagerAdapter(fragment: Fragment, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount() = fragments.size

    /**
     * Returns the prebuilt instance at that index; position must be below fragments.size.
     */
    override fun createFragment(position: Int) = fragments[position]
}
