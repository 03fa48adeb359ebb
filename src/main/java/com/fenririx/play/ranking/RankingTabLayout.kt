/*
 * Keeps a scrolling row of tabs in step with a ViewPager2. A tap moves the pager to that tab's
 * index, and each page change marks the matching tab selected, tells the listener and scrolls the
 * tab into view. A tab's index in tabViews is its page position. The page callback is registered
 * on setup or on attach and dropped on detach, and a flag stops it being registered twice.
 */
package com.fenririx.play.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class RankingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stays null until setupWithViewPager; until then taps do nothing and no tab gets selected.
     */
    private var viewPager: ViewPager2? = null
    private val pageChangeListener = PageChangeListener()

    private val tabViews = ArrayList<View>()
    private var selectedView: View? = null
    private lateinit var rootLayout: LinearLayout
    /**
     * Reused buffer for getLocationInWindow, so scrolling allocates nothing.
     */
    private val location = IntArray(2)

    private var tabSelectedListener: OnTabSelectedListener? = null

    init {
        initRootLayout()
    }

    private fun initRootLayout() {
        rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // HorizontalScrollView takes one child, so every tab goes into this row.
        addView(rootLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    // Scrolls horizontally just enough to bring the whole tab into view.
    private fun scrollToTab(tab: View) {
        getLocationInWindow(location)
        val stripX = location[0]
        rootLayout.getLocationInWindow(location)
        // rootLayout's window x falls behind the strip's own as the strip scrolls, so dx is the
        // left edge of the visible part. With width 400, dx 100 and tab.right 600, this scrolls
        // 100 right.
        val dx = abs(location[0] - stripX)
        val scrollX = when {
            width + dx < tab.right -> tab.right - (width + dx)
            // The tab starts left of the visible part: with dx 300 and tab.left 200, this scrolls
            // 100 to the left.
            dx > tab.left -> tab.left - dx
            else -> 0
        }
        smoothScrollBy(scrollX, 0)
    }

    fun addTab(tab: View) {
        rootLayout.addView(tab)
        tabViews.add(tab)
        tab.setOnClickListener(this)
        // When tabs are added after the pager is set, the first tab added selects page 0.
        if (viewPager != null && selectedView == null) {
            pageChangeListener.onPageSelected(0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewPager != null && !pageChangeListener.registered) {
            viewPager?.registerOnPageChangeCallback(pageChangeListener)
            pageChangeListener.registered = true
        }
    }

    override fun onClick(v: View?) {
        // Only the pager is moved here; the selection itself changes when the pager calls
        // onPageSelected.
        if (v != null && selectedView != v) {
            viewPager?.setCurrentItem(tabViews.indexOf(v), false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
        pageChangeListener.registered = false
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        tabSelectedListener = listener
        // Replays the current selection, so a listener set late still learns which tab is
        // selected.
        selectedView?.let { view ->
            listener.onTabSelected(view, tabViews.indexOf(view))
        }
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        if (!pageChangeListener.registered) {
            viewPager.registerOnPageChangeCallback(pageChangeListener)
            pageChangeListener.registered = true
        }
        // Covers tabs added before the pager: page 0 is selected now.
        if (tabViews.isNotEmpty() && selectedView == null) {
            pageChangeListener.onPageSelected(0)
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        var registered = false
        override fun onPageSelected(position: Int) {
            // position indexes tabViews directly, so each page needs a tab at the same index.
            val view = tabViews[position]
            if (view == selectedView) return
            // The new tab is reported before the old one is unselected; without a listener the
            // selection still updates.
            tabSelectedListener?.let { listener ->
                listener.onTabSelected(view, position)
                selectedView?.let { listener.onTabUnselected(it) }
            }
            selectedView = view
            selectedView?.let { scrollToTab(it) }
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(view: View, position: Int)
        fun onTabUnselected(view: View)
    }
}
