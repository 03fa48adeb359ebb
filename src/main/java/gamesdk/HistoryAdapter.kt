/*
 * RecyclerView adapter over its own mutable copy of the games, where each row shows an icon and a
 * title and reports taps to one optional listener. addGame reorders that copy and redraws every
 * row. setAnimationEnabled works on the child views of the RecyclerView registered through
 * setRecyclerView, so it does nothing until that call is made.
 */
package gamesdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R

/** The recently played games in a row, newest first. */
class HistoryAdapter(games: List<GameItem>) : RecyclerView.Adapter<HistoryAdapter.Holder>() {
    /**
     * toMutableList makes a copy, so later changes to the caller's list do not reach the adapter.
     */
    private val games = games.toMutableList()
    private var listener: ((GameItem) -> Unit)? = null
    private var recyclerView: RecyclerView? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
    }

    fun setOnItemClickListener(listener: (GameItem) -> Unit) {
        this.listener = listener
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun getRecyclerView(): RecyclerView? = recyclerView

    /** The game moves to the front (once only). */
    fun addGame(game: GameItem) {
        // remove relies on GameItem equality. If the game is absent, nothing is removed and the
        // list grows by one. For example, [A, B, C] plus B gives [B, A, C].
        games.remove(game)
        games.add(0, game)
        notifyDataSetChanged()
    }

    fun setAnimationEnabled(enabled: Boolean) {
        val rv = recyclerView ?: return
        // Only the children currently attached are touched. Rows bound later keep whatever
        // animation state their icon already has.
        for (i in 0 until rv.childCount) {
            ViewUtils.toggleAnimation(rv.getChildAt(i).findViewById(R.id.icon), enabled)
        }
    }

    override fun getItemCount() = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mggc_item_home_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = games[position]
        holder.title.text = game.title
        ImageLoader.loadImage(
            game.icon, holder.icon, R.drawable.mggc_ic_game_default,
            DisplayUtils.dpToPx(12f, holder.itemView.context), null, null
        )
        // The listener is read when the row is tapped, so one set after binding still fires.
        holder.itemView.setOnClickListener { listener?.invoke(game) }
    }
}
