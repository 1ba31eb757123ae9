/*
 * Shows a parallax image banner whose height comes from place counts. bindImage picks landscape or
 * portrait extras and reloads only when the URL changed or the image view is empty. During the
 * load it hides the parallax view and ad choices; once the bitmap arrives it fades the view in and
 * shows the ad-choices icon. It always sets the desired height. unbindImage empties the image, so
 * the next bindImage reloads it.
 */
package ru.pelraro.ads.ui.folder.rb.parallax

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.ui.ParallaxView
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.utils.SystemUtils
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader

class ParallaxBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.FolderBannerHolder(itemView, actionListener) {

    private val parallaxView: ParallaxView = itemView.findViewById(R.id.parallax_view)
    private val parallaxImage: ImageView = itemView.findViewById(R.id.parallax_image)
    /**
     * Lazy, so the click listener is attached on first use; the listener reads banner at click
     * time.
     */
    val adChoicesContainer: FrameLayout by lazy {
        itemView.findViewById<FrameLayout>(R.id.ad_choices_container).apply {
            setOnClickListener { actionListener.onAdChoicesClick(banner) }
        }
    }
    /**
     * Evaluated once per holder on first access, and throws if the banner has no parallax extras;
     * later accesses return that first value.
     */
    private val parallaxExtras by lazy { banner.adInfo.extras?.parallax ?: throw IllegalStateException() }
    /**
     * 0 means the place sizes have not been fetched yet; see computeOffset.
     */
    private var cachedMaxWidth: Int = 0
    private var cachedMaxHeight: Int = 0
    private var currentImageUrl : String? = null

    init {
        if (designConfig.isShowClose) {
            closeButton.visibility = View.VISIBLE
        }
    }

    fun bindImage(imageLoader: ImageLoader, settingsProvider: ParallaxSettingsProvider) {
        val parallaxExtras = selectParallaxExtras()
        if (parallaxExtras?.imageUrl != null) {
            // Skips the load when the same URL is already shown; an empty drawable, as left by
            // unbindImage, forces a reload.
            if (parallaxExtras.imageUrl != currentImageUrl || parallaxImage.drawable == null) {
                currentImageUrl = parallaxExtras.imageUrl
                hideParallax()
                imageLoader.loadBitmap(
                    parallaxExtras.imageUrl,
                    object : BaseBitmapDownloadedCallback(parallaxImage) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            fadeIn()
                            val adChoices = banner.adInfo.adChoices
                            if (adChoices != null) {
                                showAdChoices(adChoices)
                            }
                            // fadeIn and the ad-choices icon are handled before the base callback
                            // receives the bitmap.
                            super.onResourceReady(resource, transition)
                        }
                    },
                    RequestOptions(),
                    context,
                    null
                )
            }
        } else {
            // With no image URL for the current orientation the image is cleared, but the parallax
            // view's visibility is left as it was.
            parallaxImage.setImageDrawable(null)
        }
        parallaxView.setDesiredHeight(computeOffset(settingsProvider))
    }

    /**
     * Landscape uses fallback and portrait uses alternate; either may be null, which bindImage
     * treats as having no image.
     */
    private fun selectParallaxExtras(): AdParallaxExtras? {
        return if(SystemUtils.isLandscape(context)){
            parallaxExtras.fallback
        } else{
            parallaxExtras.alternate
        }
    }

    fun unbindImage(imageLoader: ImageLoader) {
        // Clears the loader's work for parallaxImage, then empties the view, so the next bindImage
        // reloads even for the same URL.
        imageLoader.clear(parallaxImage)
        parallaxImage.setImageDrawable(null)
    }

    // Number of places taken by the banner multiplied by the size of one place
    private fun computeOffset(settingsProvider: ParallaxSettingsProvider): Int {
        // A height of 0 marks the cache as empty; if the provider itself returns 0 for the height,
        // both sizes are fetched again on every call.
        if (cachedMaxHeight == 0) {
            cachedMaxHeight = settingsProvider.getPlaceSize(false)
            cachedMaxWidth = settingsProvider.getPlaceSize(true)
        }

        // Compact mode multiplies compactPlaces by the size fetched with true; otherwise places is
        // multiplied by the size fetched with false. For example, 3 places with a size of 100 give
        // 300.
        return if (settingsProvider.isCompact())
            parallaxExtras.compactPlaces * cachedMaxWidth
        else
            parallaxExtras.places * cachedMaxHeight
    }

    private fun fadeIn() {
        // Starting from alpha 0 makes the one-second animation fade in from fully transparent.
        parallaxView.alpha = 0f
        parallaxView.visibility = View.VISIBLE
        parallaxView.animate()
            .alpha(1f)
            .setDuration(1000)
            .start()
    }

    private fun showAdChoices(adChoices: AdChoicesExtras?) {
        // Old icons are removed first, so repeated loads leave at most one icon in the container.
        adChoicesContainer.removeAllViews()
        if (adChoices == null) {
            return
        }
        val context = adChoicesContainer.context
        val adChoicesIcon = ImageView(context).apply {
            adjustViewBounds = true
            setImageResource(R.drawable.ic_ad_choices)
        }
        adChoicesContainer.addView(adChoicesIcon)
        adChoicesContainer.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the parallax view's space in the layout while the image
     * loads.
     */
    private fun hideParallax(){
        adChoicesContainer.visibility = View.GONE
        parallaxView.visibility = View.INVISIBLE
    }

    companion object
}
