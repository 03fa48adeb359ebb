package gamesdk

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R

/** The games of one category, as a list; a tapped game keeps the category as its card. */
class CategoryGamesAdapter(context: Context, data: List<GameItem>?) :
    BaseRecyclerAdapter<GameItem, BaseViewHolder>(context, R.layout.mggc_item_game_list, data) {
    private var categoryTitle = ""
    private var startPage = 1
    private val radius = DisplayUtils.dpToPx(12f, context)

    fun initAdapter() {
        useLinearLayout()
    }

    fun setStartPage(page: Int) {
        startPage = page
    }

    fun setCategoryTitle(title: String) {
        categoryTitle = title
    }

    fun setOnItemClickListener(listener: (GameItem) -> Unit) {
        setOnItemClickListener(OnItemClickListener { _, _, position ->
            getItem(position)?.let {
                it.itemCard = categoryTitle
                listener(it)
            }
        })
    }

    override fun convert(helper: BaseViewHolder, item: GameItem) {
        helper.getView(R.id.tv_index).visibility = View.GONE
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.tv_rating, item.rating)
        ImageLoader.loadImage(
            item.icon, helper.getView(R.id.icon) as ImageView, R.drawable.mggc_ic_game_default, radius, null, null
        )
    }
}
