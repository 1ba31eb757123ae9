package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * A folder banner holder that shows a myTarget native ad.
 */
interface MyTargetHolder {

    fun bind(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader)
}
