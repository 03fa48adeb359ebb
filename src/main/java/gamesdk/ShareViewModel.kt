package gamesdk

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenririx.play.home.GameItem

/**
 * State the portal's screens share (kept in SdkStoreOwner): the game being opened, the request to
 * scroll the current tab to its top, and the listener told of each game opened.
 */
class ShareViewModel : ViewModel() {
    val scrollToTopEvent = MutableLiveData<Boolean>()

    var gameItem: GameItem? = null
    var time = 0L

    private var gameClickListener: ((GameItem, Intent, Long) -> Unit)? = null

    /** The portal hands over the intent it was opened with; nothing here needs it. */
    fun updateIntent(intent: Intent?) {}

    fun setGameClickListener(listener: ((GameItem, Intent, Long) -> Unit)?) {
        gameClickListener = listener
    }

    /** Records the game being opened and tells the listener (Home adds it to recently played). */
    fun onGameOpened(item: GameItem, intent: Intent) {
        gameItem = item
        time = System.currentTimeMillis()
        gameClickListener?.invoke(item, intent, time)
    }

    fun reset() {
        gameItem = null
        time = 0L
    }
}
