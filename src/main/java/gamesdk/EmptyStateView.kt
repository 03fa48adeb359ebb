package gamesdk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xiaomi.glgm.R

/** A list's stand-in while it has nothing: a spinner while loading, else a "tap to retry" note. */
class EmptyStateView(context: Context, private val onRetry: () -> Unit) {
    val view: View = LayoutInflater.from(context).inflate(R.layout.mggc_view_empty_state, null).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    private val progress: View = view.findViewById(R.id.empty_progress)
    private val retry: View = view.findViewById(R.id.empty_retry)
    private val image: View = view.findViewById(R.id.empty_image)

    init {
        retry.setOnClickListener {
            setLoading(true)
            onRetry()
        }
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        retry.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /** Shows the retry note, with or without its picture. */
    fun showImage(show: Boolean) {
        setLoading(false)
        image.visibility = if (show) View.VISIBLE else View.GONE
    }
}
