package ru.pelraro.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Decides when a Google ad request goes out: load runs loadAction (which sends the request) now,
 * later or not at all, e.g. after a header-bidding round for prebidId.
 */
interface GoogleAdLoaderStrategy {
    fun load(prebidId: String?, request: AdManagerAdRequest, loadAction: () -> Unit)
}
