package gamesdk

import android.graphics.drawable.Animatable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

/**
 * View helpers for a spinning loading indicator and for animated drawables.
 */
object ViewUtils {
    /** Spins the loading picture while it shows. */
    fun setLoadingVisible(view: View, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
            // Rotates about the view's centre (0.5 of its width and height), one full turn per
            // second at a constant rate, until cleared.
            view.startAnimation(RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            })
        } else {
            // Only the animation stops; visibility is left as it is, so the caller hides the view
            // itself.
            view.clearAnimation()
        }
    }

    /** Starts or stops an animated picture (a GIF) in the view. */
    fun toggleAnimation(imageView: ImageView?, start: Boolean) {
        // Does nothing when the view is null or its drawable is not Animatable.
        val drawable = imageView?.drawable as? Animatable ?: return
        if (start) drawable.start() else drawable.stop()
    }
}
