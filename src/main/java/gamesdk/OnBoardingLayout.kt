/*
 * Builds a full-screen coach-mark overlay: the inflated layout supplies a highlight box and a tip,
 * and show moves both onto a target view. Both click handlers report through the single item
 * listener. The dismiss listener fires whenever the overlay leaves the window, whoever removed it.
 */
package gamesdk

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.xiaomi.glgm.R

/**
 * A dimmed overlay that marks one view and explains it. A tap on "Got it" reports true, a tap
 * anywhere else false; removing the overlay reports the dismissal.
 */
class OnBoardingLayout(context: Context) : FrameLayout(context) {
    private var itemClickListener: ((Boolean) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private val highlight: View
    private val tip: View

    init {
        setBackgroundColor(0x99000000.toInt())
        View.inflate(context, R.layout.mggc_view_onboarding, this)
        highlight = findViewById(R.id.onboarding_highlight)
        tip = findViewById(R.id.onboarding_tip)
        // A clickable overlay consumes the taps that miss the button, so they do not reach the
        // views beneath it.
        isClickable = true
        setOnClickListener { itemClickListener?.invoke(false) }
        findViewById<View>(R.id.onboarding_ok).setOnClickListener { itemClickListener?.invoke(true) }
    }

    fun show(target: View, root: View) {
        val targetPos = IntArray(2)
        val rootPos = IntArray(2)
        target.getLocationInWindow(targetPos)
        root.getLocationInWindow(rootPos)
        // Margins are the target's window position minus the root's. For example, a target at
        // (300, 500) over a root at (0, 80) puts the highlight at left 300 and top 420, so the
        // overlay must cover that root for the box to line up.
        val left = targetPos[0] - rootPos[0]
        val top = targetPos[1] - rootPos[1]
        highlight.layoutParams = LayoutParams(target.width, target.height).apply {
            leftMargin = left
            topMargin = top
        }
        tip.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = left
            // The tip is left-aligned with the highlight and starts 16 dp below its bottom edge.
            topMargin = top + target.height + DisplayUtils.dpToPx(16f, context)
        }
    }

    fun setOnItemClickListener(listener: (Boolean) -> Unit) {
        itemClickListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    /**
     * Fires on every detach, whether a button handler or anything else removed the overlay.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissListener?.invoke()
    }
}
