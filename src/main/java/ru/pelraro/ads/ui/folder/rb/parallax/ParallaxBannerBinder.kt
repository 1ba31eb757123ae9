package ru.pelraro.ads.ui.folder.rb.parallax

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.imageloader.ImageLoader

class ParallaxBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    private val imageLoader: ImageLoader,
    private val imagePreLoader: ImagePreLoader,
    private val settingsProvider: ParallaxSettingsProvider
) : AbstractBannerBinder<ParallaxBannerHolder>(context, banner, adAnalytics, bannerVisibleListener) {

    /**
     * The image is bound once per binder until unbindHolder clears it; bindHolder calls in
     * between do nothing.
     */
    private var isBound = false

    override fun bindHolder() {
        holder?.let {
            if (!isBound) {
                it.bindImage(imageLoader, settingsProvider)
                isBound = true
                // onHolderBound runs only on a successful bind after creation or an unbind, never
                // while holder is null.
                onHolderBound(it)
            }
        }
    }

    override fun unbindHolder() {
        holder?.unbindImage(imageLoader)
        isBound = false
    }
}
