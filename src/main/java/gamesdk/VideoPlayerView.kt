/*
 * Wraps a VideoView that fills this frame. play loads the URL from videoData and starts it, while
 * pause and release stop it. A PlayListener hears start when the media is prepared and stop on
 * pause or error.
 */
package gamesdk

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView
import com.fenririx.exoplayer.VideoData

/** Plays a card's video muted and looping. */
class VideoPlayerView(context: Context) : FrameLayout(context) {
    private val videoView = VideoView(context)
    private var listener: PlayListener? = null
    private var loadedUrl: String? = null

    var videoData: VideoData? = null

    val isPlaying: Boolean
        get() = videoView.isPlaying

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Prepare fires after each new URI, so looping, zero volume and onPlayStart apply to every
        // video loaded.
        videoView.setOnPreparedListener { player ->
            player.isLooping = true
            player.setVolume(0f, 0f)
            listener?.onPlayStart()
        }
        videoView.setOnErrorListener { _, _, _ ->
            listener?.onPlayStop()
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own.
            true
        }
    }

    fun setPlayListener(listener: PlayListener) {
        this.listener = listener
    }

    fun play() {
        val url = videoData?.videoUrl ?: return
        // The URI is set only when the URL changes, so playing the same video again resumes it
        // instead of reloading it.
        if (url != loadedUrl) {
            loadedUrl = url
            videoView.setVideoURI(Uri.parse(url))
        }
        videoView.start()
    }

    fun pause() {
        videoView.pause()
        listener?.onPlayStop()
    }

    fun release() {
        videoView.stopPlayback()
        // stopPlayback drops the loaded media, so clearing loadedUrl makes the next play set the
        // URI again.
        loadedUrl = null
    }
}
