package ru.pelraro.ads.ui.folder.rb

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * A folder banner holder that shows a banner of the ad server itself, from the banner's extras.
 */
interface RbHolder {

    fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader)
}
