package ru.pelraro.ads.ui.folder

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.util.Locale
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx

/**
 * The design of the folder banners from the design config: square or round ad icons, the icon
 * background, and the text of the call to action.
 */
object NewBannerStylist {

    private const val SQUARE_ICON_RADIUS_DP = 4

    val styler: NewBannerStylist
        get() = this

    /**
     * Trimmed, starting with a capital letter; no call to action gives an empty text.
     */
    fun formatCallToAction(callToAction: String?): String =
        callToAction?.trim()?.replaceFirstChar { it.titlecase(Locale.getDefault()) } ?: ""

    fun styleIcon(holder: BannersAdapter.FolderBannerHolder, icon: AppCompatRoundedImageView, designConfig: AdConfiguration.DesignConfig) {
        icon.setCornerRadius(iconCornerRadius(holder.context, icon, designConfig))
        applyIconBackground(icon, designConfig)
    }

    fun applyDesign(holder: BannersAdapter.FolderBannerHolder, icon: AppCompatRoundedImageView, designConfig: AdConfiguration.DesignConfig) =
        styleIcon(holder, icon, designConfig)

    fun apply(holder: BannersAdapter.FolderBannerHolder, iconCard: CardView, designConfig: AdConfiguration.DesignConfig) {
        iconCard.radius = iconCornerRadius(holder.context, iconCard, designConfig)
        applyIconBackground(iconCard, designConfig)
    }

    /**
     * A square icon keeps slightly rounded corners; a round one takes half its laid out width.
     */
    private fun iconCornerRadius(context: Context, icon: View, designConfig: AdConfiguration.DesignConfig): Float {
        val squareRadius = SQUARE_ICON_RADIUS_DP.dpToPx(context).toFloat()
        if (designConfig.useSquareIcon) {
            return squareRadius
        }
        val width = icon.layoutParams?.width ?: 0
        return if (width > 0) width / 2f else squareRadius
    }

    private fun applyIconBackground(icon: View, designConfig: AdConfiguration.DesignConfig) {
        if (designConfig.isAdsIconBackgroundEnabled) {
            icon.setBackgroundColor(ContextCompat.getColor(icon.context, R.color.ad_icon_background))
        } else {
            icon.background = null
        }
    }
}
