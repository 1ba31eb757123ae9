/*
 * Callbacks through which loaded banners, and later updated ones, are delivered.
 */
package ru.pelraro.ads

import ru.pelraro.ads.model.data.FolderBanner

interface OnAdLoadCompleteListener {

    fun onBannerLoaded(banner: FolderBanner)

    fun onBannerUpdated(banner: FolderBanner)
}
