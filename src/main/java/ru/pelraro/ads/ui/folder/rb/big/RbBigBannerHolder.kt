/*
 * Fills a big-banner row from the banner's rb extras. The text fields go to bindModel as a
 * FolderBannerModel. The image loader fetches the picture into adImage through a callback that is
 * also handed errorText. The close button is shown at construction only when the design config
 * asks for it.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbBigBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.BaseFolderBannerHolder(itemView, actionListener), RbHolder {

    private val errorText: TextView = itemView.findViewById(R.id.error_text)
    private val adImage: ImageView = itemView.findViewById(R.id.ad_image)

    init {
        if (designConfig.isShowClose) {
            closeButton.visibility = View.VISIBLE
        }
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        val ad = banner.adInfo.extras
        val rbExtras = ad?.rbExtras

        // Without rb extras the row is left as it is: no model, image or error-text change.
        if (rbExtras == null) {
            return
        }

        bindModel(object : BannersAdapter.FolderBannerModel {
            override val title: String = rbExtras.title ?: ""
            // Description falls back to the title, then to an empty string, so it is never null.
            override val description: String = rbExtras.description ?: rbExtras.title ?: ""
            override val imageUrl: String? = rbExtras.imageUrl
            // isEmpty treats null and "" alike, so both get the default call to action; the ?: ""
            // only satisfies the non-null type.
            override val callToAction: String = if (TextUtils.isEmpty(rbExtras.callToAction))
                    context.getString(R.string.default_call_to_action)
                else
                    rbExtras.callToAction ?: ""
            private val sponsor = rbExtras.disclaimer
            override val ageRestrictions = rbExtras.ageRestrictions
            override val lawInfo: String?
                get() = sponsor
        })
        // Hides any error text left from an earlier bind before the new load starts.
        errorText.visibility = View.GONE

        val imageCallback = BigBannerImageDownloadedCallback(adImage, errorText).apply {
            setPlaceholder(R.drawable.banner_placeholder)
        }

        val imageUrl = banner.adInfo.extras?.rbExtras?.imageUrl
        // Requests the image at adImage's current height, which can be 0 if the view has not been
        // laid out yet.
        imageLoader.loadImage(context, imageCallback, imageUrl, adImage.height, imageDownloader, null)
    }
}
