package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner

/**
 * What the user does with a banner of the mail list: the banner holders tell the adapter, and the
 * adapter tells the screen.
 */
interface BannerActionListener {

    fun onBannerClick(banner: FolderBanner)

    fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy)

    fun onSwipe(banner: FolderBanner)

    fun onShowMore(banner: FolderBanner, model: BannersAdapter.FolderBannerModel, analyticSender: AdAnalyticSender?)

    fun showAdChoices(banner: FolderBanner)

    /**
     * An AdChoices entry was chosen. Only the screen acts on it (tracks it or opens its page); the
     * adapter, which offers the entries, passes it on instead.
     */
    fun onAdChoicesAction(adChoicesAction: AdChoicesAction) {
    }

    fun onAdChoicesClick(banner: FolderBanner) = showAdChoices(banner)
}
