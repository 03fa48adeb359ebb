/*
 * Builds the GameDetailActivity intent from the game's url, docid, source, orientation and cdnAcc.
 * It hands the intent to the shared view model and then starts the activity.
 */
package gamesdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenririx.play.game.GameDetailActivity
import com.fenririx.play.home.GameItem

/** Opens a game in GameDetailActivity and tells the shared view model which one. */
object GameNavigator {
    fun openGame(context: Context, gameItem: GameItem, shareViewModel: ShareViewModel) {
        val intent = Intent(context, GameDetailActivity::class.java).apply {
            putExtra("EXTRA_URL", gameItem.url)
            putExtra("EXTRA_ID", gameItem.docid)
            putExtra("EXTRA_SOURCE", gameItem.source)
            putExtra("EXTRA_ORI", gameItem.orientation)
            putExtra("EXTRA_CDN_ACC", gameItem.cdnAcc)
            putExtra("SHOW_BACK", true)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs a new task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The view model receives the intent before the activity is started.
        shareViewModel.onGameOpened(gameItem, intent)
        context.startActivity(intent)
    }
}
