/*
 * Item decoration that puts a 12 dp top offset on channel and title header rows. The row type is
 * read from the adapter's view type at each position.
 */
package gamesdk

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.home.GameItem

/** Leaves a gap above each section header (row types 3 and 4) but the first. */
class ItemSectionHelper(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = DisplayUtils.dpToPx(12f, context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Skips the first row and views with no adapter position (-1), so the list starts without
        // a gap.
        if (position <= 0) return
        val type = parent.adapter?.getItemViewType(position)
        if (type == GameItem.ITEM_TYPE_CHANNEL || type == GameItem.ITEM_TYPE_TITLE) outRect.top = gap
    }
}
