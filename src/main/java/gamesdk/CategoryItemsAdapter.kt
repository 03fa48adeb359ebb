/*
 * A category's groups show as a grid of header rows and game rows, both taken from one list and
 * told apart by each item's itemViewType. A tap on a game row goes to the game listener, and a tap
 * on a header's more button goes to the category listener with the group's card and id.
 * getItemSpanSize gives every view type other than a game, including the base adapter's footer and
 * empty rows, the full width of 3.
 */
package gamesdk

import android.content.Context
import android.widget.ImageView
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R

/** The groups of a category label: a header (3) with "more" per group, then its games (0). */
class CategoryItemsAdapter(context: Context) : BaseGameAdapter<GameItem, BaseViewHolder>(context, null) {
    private var gameClickListener: ((GameItem) -> Unit)? = null
    private var categoryClickListener: ((String, String) -> Unit)? = null
    /**
     * The corner radius of the game icons, 12dp converted to pixels once.
     */
    private val radius = DisplayUtils.dpToPx(12f, context)

    init {
        addItemType(GameItem.ITEM_TYPE_GAME, R.layout.mggc_item_home_recommend)
        addItemType(GameItem.ITEM_TYPE_CHANNEL, R.layout.mggc_item_home_game_channel)
        // Row clicks on header items are ignored, so only game items reach the game listener.
        setOnItemClickListener(OnItemClickListener { _, _, position ->
            getItem(position)?.takeIf { it.itemViewType == GameItem.ITEM_TYPE_GAME }
                ?.let { gameClickListener?.invoke(it) }
        })
        setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            val group = getItem(position) ?: return@OnItemChildClickListener
            // A null docid is passed on as an empty string.
            categoryClickListener?.invoke(group.itemCard, group.docid.orEmpty())
        })
    }

    fun setOnGameClickListener(listener: (GameItem) -> Unit) {
        gameClickListener = listener
    }

    fun setOnCategoryClickListener(listener: (String, String) -> Unit) {
        categoryClickListener = listener
    }

    /** A game takes one of the three columns, a header the whole row. */
    fun getItemSpanSize(position: Int): Int = if (getItemViewType(position) == GameItem.ITEM_TYPE_GAME) 1 else 3

    override fun convert(helper: BaseViewHolder, item: GameItem) {
        if (item.itemViewType == GameItem.ITEM_TYPE_CHANNEL) {
            helper.setText(R.id.tv_title, item.title)
            helper.setVisible(R.id.tv_more, true)
            // The click on the more button is wired on each bind, and its position is read at tap
            // time, so a reused row reports its current group.
            helper.addOnClickListener(R.id.tv_more)
            return
        }
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.tv_rating, item.rating)
        ImageLoader.loadImage(
            item.icon, helper.getView(R.id.icon) as ImageView, R.drawable.mggc_ic_game_default, radius, null, null
        )
    }
}
