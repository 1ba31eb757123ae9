package ru.pelraro.ads.ui.folder.google

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * A folder banner holder that shows a Google native ad.
 */
interface GoogleHolder {

    fun bindAd(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader)

    fun unbind()
}
