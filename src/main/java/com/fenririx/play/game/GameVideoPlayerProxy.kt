/*
 * Drives one shared VideoPlayerView across the items of a big-card list. The owner reports which
 * positions are visible, and the first playable one gets the player attached inside its video
 * container; GIF covers are animated instead of playing video. currentPosition ties every method
 * to the chosen item and is -1 when none is chosen. Player callbacks hide the item's cover when
 * playback starts and show it again when it stops. When the Context is a LifecycleOwner, the
 * player is released on destroy.
 */
package com.fenririx.play.game

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.fenririx.exoplayer.VideoData
import com.xiaomi.glgm.R

import gamesdk.BigCardAdapter
import gamesdk.PlayListener
import gamesdk.VideoPlayerView
import gamesdk.ViewUtils

class GameVideoPlayerProxy(
    private val context: Context,
    private val adapter: BigCardAdapter
) : PlayListener(), LifecycleEventObserver {

    /**
     * One player instance serves every item; attachPlayer moves it between item containers instead
     * of creating new views.
     */
    private val player =
        VideoPlayerView(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }

    private var currentPosition = -1
    /**
     * Stays true until the player first reports a start, and reset sets it back to true; while
     * true, attaching is deferred to a task posted on the RecyclerView.
     */
    private var attachPending = true

    init {
        // Registers only when the Context is a LifecycleOwner that is not yet destroyed, so
        // onStateChanged can release the player.
        if (context is LifecycleOwner && context.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            context.lifecycle.addObserver(this)
        }
    }

    /**
     * from and to are adapter positions of the visible range. Example: from 3 and to 5 while
     * scrolling up checks 5, then 4, then 3, and plays the first that canPlayAt accepts; if that
     * item is already currentPosition, it is simply resumed.
     */
    fun updateVisibleRange(from: Int, to: Int, userScrollUp: Boolean) {
        if (from == to) {
            // If the single visible item is new but not playable, the old item is paused and
            // currentPosition keeps its old value.
            if (from != currentPosition) {
                setPlaying(false)
                if (canPlayAt(from)) {
                    currentPosition = from
                    startPlayback()
                }
            } else {
                setPlaying(true)
            }
        } else {
            var start = if (userScrollUp) to else from
            val end = if (userScrollUp) from else to
            // Scrolling up walks the range from its last item back to its first.
            while (if (userScrollUp) start >= end else start <= end) {
                if (canPlayAt(start)) {
                    val isCurrent = currentPosition == start
                    if (isCurrent) {
                        setPlaying(true)
                    } else {
                        // Pauses before currentPosition moves, because setPlaying acts on
                        // whichever item currentPosition names.
                        setPlaying(false)
                        currentPosition = start
                        startPlayback()
                    }
                    // The first playable item plays; the rest of the range stays paused.
                    break
                }
                // Stops before the step so that an end of Int.MAX_VALUE cannot wrap start around
                // and loop forever.
                if (start == end) {
                    break
                }
                if (userScrollUp) start-- else start++
            }
        }
    }

    override fun onPlayStart() {
        adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)
            ?.findViewById<ImageView>(R.id.iv_cover)?.visibility = View.INVISIBLE
        attachPending = false
    }

    override fun onPlayStop() {
        adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)
            ?.findViewById<ImageView>(R.id.iv_cover)?.visibility = View.VISIBLE
    }

    /**
     * With a GIF cover, only its animation is toggled and the video player is left alone.
     * Otherwise the player is played or paused only when its state differs.
     */
    fun setPlaying(playing: Boolean) {
        if (currentPosition == -1) {
            return
        }
        val drawable: Drawable? = adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)
            ?.findViewById<ImageView>(R.id.iv_cover)?.drawable
        if (drawable is GifDrawable) {
            ViewUtils.toggleAnimation(adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)?.findViewById(R.id.iv_cover), playing)
        } else {
            if (playing) {
                if (!player.isPlaying) {
                    player.play()
                }
            } else {
                if (player.isPlaying) {
                    player.pause()
                }
            }
        }
    }

    private fun canPlayAt(position: Int): Boolean {
        val data = adapter.getItem(position)
        // An item can play if it has a video link, or failing that, if its cover currently holds a
        // GifDrawable. On Android P only the GIF case counts, even with a link. An item with no
        // laid-out view finds no drawable and so fails this branch.
        if (data?.videoLink.isNullOrEmpty() || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            val drawable: Drawable? = adapter.recyclerView?.layoutManager?.findViewByPosition(position)?.findViewById<ImageView>(R.id.iv_cover)?.drawable
            if (drawable !is GifDrawable) {
                return false
            }
        }
        return true
    }

    private fun attachPlayer() {
        (player.parent as? ViewGroup)?.removeView(player)
        adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)
            ?.findViewById<FrameLayout>(R.id.game_item_video_player_container)?.addView(player)
    }

    private fun release() = player.release()

    private fun startPlayback() {
        val data = adapter.getItem(currentPosition) ?: return
        // Items without a video link only start their GIF cover animation, and the player is not
        // attached.
        if (TextUtils.isEmpty(data.videoLink)) {
            val drawable: Drawable? = adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)
                ?.findViewById<ImageView>(R.id.iv_cover)?.drawable
            if (drawable is GifDrawable) {
                ViewUtils.toggleAnimation(adapter.recyclerView?.layoutManager?.findViewByPosition(currentPosition)?.findViewById(R.id.iv_cover), true)
            }
            return
        }
        // Reuses the existing VideoData, giving it the new cover and URL; a new VideoData is
        // created only when the player has none.
        val videoData = player.videoData ?: VideoData()
        videoData.setCoverUrl(data.videoPic)
        videoData.videoUrl = data.videoLink
        player.videoData = videoData
        player.setPlayListener(this)
        if (attachPending) {
            adapter.recyclerView?.post {
                attachPlayer()
            }
        } else {
            attachPlayer()
        }
        player.play()
    }

    /**
     * Pauses playback, forgets the current item and re-arms deferred attaching. A posted task then
     * picks again from the completely visible range as a scroll up, so the last fully visible
     * playable item wins.
     */
    fun reset() {
        if (player.isPlaying) {
            player.pause()
            (player.parent as? ViewGroup)?.removeView(player)
        }
        currentPosition = -1
        attachPending = true
        adapter.recyclerView?.let {
            it.post {
                (adapter.recyclerView?.layoutManager as? LinearLayoutManager)?.let {
                    updateVisibleRange(it.findFirstCompletelyVisibleItemPosition(), it.findLastCompletelyVisibleItemPosition(), true)
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
            if (context is LifecycleOwner) {
                context.lifecycle.removeObserver(this)
            }
        }
    }

}
