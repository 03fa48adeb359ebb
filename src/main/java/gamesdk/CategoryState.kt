package gamesdk

import com.fenririx.play.home.GameItem

/**
 * The rows loaded for one category label. Published while loading (a label switch) it stands for
 * the whole list; published after a load it brings the page that came (lastItems).
 */
class CategoryState : ListState() {
    var loading = false
    var page = 1
    var finished = false
    var failed = false
    val items = mutableListOf<GameItem>()
    var lastItems: List<GameItem>? = null

    override val isError: Boolean
        get() = failed
    override val loadType: Int
        get() = when {
            items.isEmpty() -> 1
            items.size == lastItems?.size -> 2
            else -> 0
        }
    override val isFullData: Boolean
        get() = loading
    override val allItems: List<GameItem>
        get() = items
    override val isLastPage: Boolean
        get() = finished
    override val newItems: List<GameItem>?
        get() = lastItems
}
