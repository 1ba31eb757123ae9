package ru.pelraro.ads.ui.folder.facebook

import android.view.View
import android.view.ViewGroup
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter

/**
 * The row of a Facebook native banner: the ad's own view goes into the media container.
 */
class FacebookBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.DisclaimerFolderBannerHolder(itemView, actionListener, designConfig) {

    val mediaContainer: ViewGroup = itemView.findViewById(R.id.ad_media)

    init {
        if (designConfig.isShowClose) {
            closeButton.visibility = View.VISIBLE
        }
    }

    override fun unbind() {
        super.unbind()
        mediaContainer.removeAllViews()
    }
}
