package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.utils.feature.Features

/**
 * The way Google ad requests go out: the strategy a header-bidding feature registers, or else
 * right away.
 */
object AdsLoaderStrategyResolver {

    @JvmStatic
    fun resolve(context: Context): GoogleAdLoaderStrategy =
        Features.getInstance().getFeature(GoogleAdLoaderStrategy::class.java, ImmediateLoadStrategy)

    private object ImmediateLoadStrategy : GoogleAdLoaderStrategy {
        override fun load(prebidId: String?, request: AdManagerAdRequest, loadAction: () -> Unit) = loadAction()
    }
}
