/*
 * Styles the ad icon of a mail-list banner row from the design config. A square icon gets corners
 * of 4 dp converted to pixels, and any other icon is clipped to an oval. The ad_icon_background
 * colour is added when the config enables it. applyIconStyle works on the rounded image view and
 * applyIconContainerStyle on a CardView that holds the icon, while formatCallToAction prepares the
 * button text.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.util.Locale
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView

/**
 * The design of the mail list banners from the ad design config: square or round ad icons, the
 * icon background, and the text of the call to action.
 */
object NewBannerStylist {

    /**
     * In dp: squareRadius multiplies it by the display density, so a density of 2.0 gives 8 px.
     */
    private const val SQUARE_ICON_RADIUS_DP = 4f

    /**
     * Trimmed, starting with a capital letter; no call to action gives an empty text.
     */
    fun formatCallToAction(callToAction: String?): String =
        callToAction?.trim()?.replaceFirstChar { it.titlecase(Locale.getDefault()) } ?: ""

    fun applyIconStyle(
        holder: BannersAdapterOld.BannerHolder,
        icon: AppCompatRoundedImageView,
        designConfig: Configuration.AdConfig.DesignConfig
    ) {
        // The square branch sets only the radius, leaving clipToOutline and the outline provider
        // as they are.
        if (designConfig.isSquareIcon) {
            icon.setCornerRadius(squareRadius(holder))
        } else {
            icon.clipToOutline = true
            icon.outlineProvider = RoundOutline
        }
        applyBackground(icon, designConfig)
    }

    fun applyIconContainerStyle(
        holder: BannersAdapterOld.BannerHolder,
        container: CardView,
        designConfig: Configuration.AdConfig.DesignConfig
    ) {
        if (designConfig.isSquareIcon) {
            container.radius = squareRadius(holder)
        } else {
            container.clipToOutline = true
            container.outlineProvider = RoundOutline
        }
        applyBackground(container, designConfig)
    }

    private fun squareRadius(holder: BannersAdapterOld.BannerHolder): Float =
        SQUARE_ICON_RADIUS_DP * holder.itemView.resources.displayMetrics.density

    private fun applyBackground(icon: View, designConfig: Configuration.AdConfig.DesignConfig) {
        // Unlike AdsIconTinter, this leaves a disabled background alone: the view keeps whatever
        // background it had.
        if (designConfig.isAdsIconBackgroundEnabled) {
            icon.setBackgroundColor(ContextCompat.getColor(icon.context, R.color.ad_icon_background))
        }
    }

    private object RoundOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The oval uses the view's size when the outline is taken, so it follows layout
            // changes. Equal width and height give a circle.
            outline.setOval(0, 0, view.width, view.height)
        }
    }
}
