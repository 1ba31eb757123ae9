/*
 * Shows a banner whose content comes from its RB extras. bind fills the disclaimer holder's model
 * from those extras and loads the icon into a rounded image view. Missing text fields become empty
 * strings, and an empty call to action falls back to the default string resource. The close button
 * is made visible when the design config asks for it.
 */
package ru.pelraro.ads.ui.folder.rb

import android.text.TextUtils
import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * The small banner of the ad server: icon, title, description and call to action from the
 * banner's extras.
 */
class RbBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.DisclaimerFolderBannerHolder(itemView, actionListener, designConfig), RbHolder {

    /**
     * The icon is styled once, when the holder is created, not on each bind.
     */
    private val iconView: AppCompatRoundedImageView = itemView.findViewById<AppCompatRoundedImageView>(R.id.ad_icon).apply {
        NewBannerStylist.styleIcon(this@RbBannerHolder, this, designConfig)
    }

    init {
        // The button is only made visible here; when isShowClose is false, it keeps whatever
        // visibility it already had.
        if (designConfig.isShowClose) {
            closeButton.visibility = View.VISIBLE
        }
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // Without RB extras, bind leaves the views untouched; RbBannerBinder drops such banners
        // before it ever calls bind.
        val rbExtras = banner.adInfo.extras?.rbExtras ?: return

        bindModel(object : BannersAdapter.FolderBannerModel {
            override val title: String = rbExtras.title ?: ""
            override val imageUrl: String? = rbExtras.iconUrl
            override val description: String = rbExtras.description ?: ""
            // TextUtils.isEmpty is true for both null and "", so either one gets the default text;
            // the ?: "" in the else branch only satisfies the nullable type.
            override val callToAction: String = if (TextUtils.isEmpty(rbExtras.callToAction))
                context.getString(R.string.default_call_to_action)
            else
                rbExtras.callToAction ?: ""
            override val ageRestrictions = rbExtras.ageRestrictions
            override val lawInfo: String? = rbExtras.disclaimer
        })

        val callback = BaseBitmapDownloadedCallback(iconView)
        callback.setPlaceholder(R.drawable.ad_icon_placeholder)
        // The size passed is the icon view's current height, which is 0 if the view has not been
        // laid out yet.
        imageLoader.loadImage(context, callback, rbExtras.iconUrl, iconView.height, imageDownloader, null)
    }
}
