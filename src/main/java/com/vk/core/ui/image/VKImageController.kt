package com.vk.core.ui.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/**
 * A view that shows one image, loaded from a url or given as a drawable, drawn as [ImageParams] say.
 * The host app's image library supplies the implementation through its [Factory].
 */
interface VKImageController<V : View> {

    /** The view that shows the image; the caller adds it to its layout. */
    val view: V

    /** Loads the image at [url] into [view]; a null url shows the placeholder of [params]. */
    fun load(url: String?, params: ImageParams)

    /** Shows [drawable] in [view]; a null drawable shows the placeholder of [params]. */
    fun load(drawable: Drawable?, params: ImageParams)

    /** Makes controllers, each with a new view of the given context. */
    interface Factory<V : View> {
        fun create(context: Context): VKImageController<V>
    }

    /** How the image fills its view. */
    enum class ScaleType {
        CENTER_CROP,
        CENTER_INSIDE,
        FIT_XY
    }

    /**
     * How an image is drawn: rounding of its corners (in px, [roundingRadius] for a round rect,
     * [cornerRadius] and [squircleCurvature] for a squircle), a border, a tint, what is shown while it
     * loads ([placeholder], or [photoPlaceholder] for photos) and its scale type.
     */
    data class ImageParams(
        val roundingRadius: Float = 0f,
        val cornerRadius: Double = 0.0,
        val squircleCurvature: Double = 0.0,
        val borderWidth: Float = 0f,
        val borderColor: Int? = null,
        val tintColor: Int? = null,
        val placeholder: Drawable? = null,
        val photoPlaceholder: Drawable? = null,
        val scaleType: ScaleType = ScaleType.CENTER_CROP
    )
}
