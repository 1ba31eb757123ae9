package ru.pelraro.ads.ui.folder

/**
 * Told by a binder when its holder shows a bound ad, so the holder's visibility gets tracked.
 */
interface OnBannerVisibleListener {

    fun onHolderRecycled(bannerHolder: BannersAdapter.FolderBannerHolder)
}
