/*
 * Loads pictures into ImageViews with Glide, with each request tied to its view. It handles plain
 * resources, center-cropped backgrounds, and URL images with a placeholder and rounded corners.
 */
package gamesdk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener

/** Pictures through Glide. */
object ImageLoader {

    fun load(@DrawableRes resId: Int, imageView: ImageView) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    /** A picture from a URL with rounded corners (the transformation, else the radius). */
    fun loadImage(
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        radius: Int,
        listener: RequestListener<Drawable>?,
        transformation: Transformation<Bitmap>?
    ) {
        // The placeholder also shows when loading fails. Corners are rounded after the center
        // crop. A radius of 0 or less is raised to 1, because RoundedCorners needs a positive
        // radius.
        Glide.with(imageView).load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .transform(CenterCrop(), transformation ?: RoundedCorners(maxOf(radius, 1)))
            .listener(listener)
            .into(imageView)
    }

    fun loadBackground(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).centerCrop().into(imageView)
    }
}
