package gamesdk

import android.content.Context
import android.view.View
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R

/** The games of one category, as a list without places; a tapped game keeps the category as its card. */
class CategoryGamesAdapter(context: Context, data: List<GameItem>?) : GameListAdapter(context, data, false, "") {

    fun initAdapter() {
        useLinearLayout()
    }

    /** The view model counts the pages (from 1). */
    fun setStartPage(page: Int) {}

    fun setCategoryTitle(title: String) {
        this.title = title
    }

    override fun convert(helper: BaseViewHolder, item: GameItem) {
        super.convert(helper, item)
        helper.getView(R.id.tv_index).visibility = View.GONE
    }
}
