package ru.pelraro.ads.ui.folder

import android.view.View
import ru.pelraro.ads.AdConfiguration

/**
 * Text of the multiformat banners: the call to action shows as a button only when the design
 * config enables it.
 */
object MutiformatTextBinderDelegate {

    fun bindText(
        model: BannersAdapter.FolderBannerModel,
        holder: BannersAdapter.MultiformatHolder,
        designConfig: AdConfiguration.DesignConfig
    ) {
        holder.title.text = model.title
        holder.description.text = model.description
        holder.cta.text = NewBannerStylist.formatCallToAction(model.callToAction)
        holder.cta.visibility = if (designConfig.isButtonForMtMultiformatEnabled) View.VISIBLE else View.GONE
    }
}
