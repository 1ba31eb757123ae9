/*
 * Shows a small native banner in a list row, mapping the base holder's title, description,
 * call-to-action and container onto this layout's views, with the domain text serving as the
 * description. bind fills the base model and registers clickable views. It then posts a layout
 * pass that finds the image view inside the NativeAdContainer, stores it in adImage and pins it
 * beside the label using the container's padding. showContent and showLoading toggle the icon card
 * and that image together with the base views.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.my.target.nativeads.views.NativeAdContainer
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class MyTargetBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.DisclaimerFolderBannerHolder(itemView, actionListener, designConfig),
    MyTargetHolder {
    private val iconCard: CardView = itemView.findViewById(R.id.ad_icon)
    /**
     * This is an unchecked cast: the row's root view must be a NativeAdContainer, or construction
     * throws ClassCastException.
     */
    private val nativeAdContainer = itemView as NativeAdContainer
    private val titleView: TextView = itemView.findViewById(R.id.nativeads_title)
    private val domain: TextView = itemView.findViewById(R.id.nativeads_domain)
    private val ctaView: TextView = itemView.findViewById(R.id.nativeads_call_to_action)
    private val adImageLayout: ViewGroup = itemView.findViewById(R.id.nativeads_ad_view)

    private var adImage: View? = null

    init {
        // Runs after the field initializers above, so the stylist receives the already-found
        // iconCard.
        NewBannerStylist.apply(this, iconCard, designConfig)
    }

    private fun buildClickableViews(withContainer: Boolean) = arrayListOf(
        title, description, cta, iconCard, label
    ).apply {
        // The container is clickable only when lawInfo is null or empty; when legal text is
        // present, only the listed views respond.
        if (withContainer) {
            add(adContainer)
        }
    }

    private fun scheduleImageLayout() {
        itemView.post { applyImageLayout(this) }
    }

    /**
     * The image's right and bottom margins come from the ad container's padding, not from its
     * layout margins as in the multiformat row.
     */
    private fun applyImageLayout(view: MyTargetBannerHolder) {
        view.nativeAdContainer.run {
            for (i in 0..childCount) {
                val child = getChildAt(i)
                if (child is ImageView) {
                    view.adImage = child

                    // Place the container's image view beside the label and make room for it
                    val imageLayout = child.layoutParams as ViewGroup.MarginLayoutParams
                    imageLayout.rightMargin = view.adContainer.paddingRight
                    // Example: a bottom padding of 10, a 30 px image and a 14 px label give 10 -
                    // (30 - 14) / 2 = 2; the division truncates.
                    imageLayout.bottomMargin =
                        view.adContainer.paddingBottom - (child.measuredHeight - view.label.measuredHeight) / 2
                    child.layoutParams = imageLayout

                    // The translations shift the image left and up by exactly its new margins.
                    child.translationX = -imageLayout.rightMargin.toFloat()
                    child.translationY = -imageLayout.bottomMargin.toFloat()

                    val labelLayout = view.label.layoutParams as ViewGroup.MarginLayoutParams
                    // Reserves the image's measured width plus an 8 dp gap to the right of the
                    // label.
                    labelLayout.rightMargin = child.measuredWidth + 8.dpToPx(view.context)
                    view.label.layoutParams = labelLayout
                }
            }
        }
    }

    override fun showContent() {
        super.showContent()
        iconCard.visibility = View.VISIBLE
        adImage?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        super.showLoading()
        // INVISIBLE rather than GONE keeps the icon's space in the layout while it loads.
        iconCard.visibility = View.INVISIBLE
        adImage?.visibility = View.INVISIBLE
    }

    override val adContainer: ViewGroup
        get() = adImageLayout

    override val cta: TextView
        get() = ctaView

    override val description: TextView
        get() = domain

    override val title: TextView
        get() = titleView

    override fun bind(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        super.bindModel(ad)
        ad.registerView(
            rootView, buildClickableViews(ad.lawInfo.isNullOrEmpty())
        )
        scheduleImageLayout()
    }
}
