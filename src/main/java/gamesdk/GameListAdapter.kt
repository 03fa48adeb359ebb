package gamesdk

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R

/**
 * One ranking list with each game's place. A hot list's first three games are top cards above the
 * list, so its rows count from 4. A tapped game keeps the list's title as its card.
 */
open class GameListAdapter(
    context: Context,
    data: List<GameItem>?,
    private val isHot: Boolean,
    protected var title: String?
) : BaseRecyclerAdapter<GameItem, BaseViewHolder>(context, R.layout.mggc_item_game_list, data) {
    private var fontScale = 1f
    private val radius = DisplayUtils.dpToPx(12f, context)

    /** With large fonts a title keeps to one line. */
    fun setFontScale(fontScale: Float) {
        this.fontScale = fontScale
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (GameItem) -> Unit) {
        setOnItemClickListener(OnItemClickListener { _, _, position ->
            getItem(position)?.let {
                it.itemCard = title.orEmpty()
                listener(it)
            }
        })
    }

    override fun convert(helper: BaseViewHolder, item: GameItem) {
        val place = helper.bindingAdapterPosition - getHeaderLayoutCount() + if (isHot) 4 else 1
        helper.setText(R.id.tv_index, place.toString())
        helper.getView(R.id.tv_index).visibility = View.VISIBLE
        helper.setText(R.id.title, item.title)
        (helper.getView(R.id.title) as TextView).maxLines = if (fontScale > 1f) 1 else 2
        helper.setText(R.id.tv_rating, item.rating)
        ImageLoader.loadImage(
            item.icon, helper.getView(R.id.icon) as ImageView, R.drawable.mggc_ic_game_default, radius, null, null
        )
    }
}
