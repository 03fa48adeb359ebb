package gamesdk

import com.fenririx.play.home.GameItem

/**
 * What a paged list screen shows: the whole list (isFullData), a first page that replaces it
 * (loadType 2), a further page to append, or an error (loadType 1 when there is nothing to show).
 */
abstract class ListState {
    abstract val isError: Boolean
    abstract val loadType: Int
    abstract val isFullData: Boolean
    abstract val allItems: List<GameItem>
    abstract val isLastPage: Boolean
    abstract val newItems: List<GameItem>?
}
