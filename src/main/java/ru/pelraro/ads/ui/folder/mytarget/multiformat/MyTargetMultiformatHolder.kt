/*
 * Shows a multiformat ad in a list row and, once bound, finds the image view inside the row and
 * pins it beside the ad label. bind loads images, registers the row's views for clicks, then posts
 * applyImageLayout. That pass stores the found image in adImage, which showContent and showLoading
 * later toggle along with the base views. Because the pass runs later, adImage stays null until it
 * has run once.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.view.RecyclingImageView

class MyTargetMultiformatHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.MultiformatHolder(itemView, actionListener, designConfig), MyTargetHolder {

    /**
     * ImageView child found by applyImageLayout; until then it is null, so the visibility toggles
     * skip it.
     */
    private var adImage: View? = null

    /**
     * applyFontScale is called only when getAdImage() returns a RecyclingImageView; any other view
     * is left as it is.
     */
    init {
        (getAdImage() as? RecyclingImageView)?.applyFontScale()
    }

    /**
     * Rebuilt on every read, so getAdImage() is queried again at each bind.
     */
    private val clickableViews
        get() = arrayListOf(rootView, description, title, cta, getAdImage(), label)

    private fun scheduleImageLayout() {
        // Posting defers the work past bind, so the measured sizes read later are not taken in the
        // middle of binding.
        itemView.post { applyImageLayout(this) }
    }

    private fun applyImageLayout(view: MyTargetMultiformatHolder) {
        (view.itemView as ViewGroup).run {
            for (i in 0..childCount) {
                val child = getChildAt(i)
                if (child is ImageView) {
                    view.adImage = child

                    val labelLayout = view.label.layoutParams as ViewGroup.MarginLayoutParams
                    val imageLayout = child.layoutParams as ViewGroup.MarginLayoutParams
                    // Place the container's image view beside the label and make room for it
                    imageLayout.rightMargin =
                        ((view.adContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) + 8.dpToPx(view.context)
                    // Example: a container bottom margin of 12, a label bottom margin of 4, a 40
                    // px image and a 20 px label give 12 + 4 - (40 - 20) / 2 = 6, centring the
                    // image on the label; the division truncates.
                    imageLayout.bottomMargin =
                        ((view.adContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                                labelLayout.bottomMargin -
                                (child.measuredHeight - view.label.measuredHeight) / 2
                    child.layoutParams = imageLayout

                    // The translations move the image left and up by exactly its new margins.
                    child.translationX = -imageLayout.rightMargin.toFloat()
                    child.translationY = -imageLayout.bottomMargin.toFloat()
                    // Keeps the label text clear of the image's measured width plus an 8 dp gap.
                    labelLayout.rightMargin = child.measuredWidth + 8.dpToPx(view.context)
                    view.label.layoutParams = labelLayout
                }
            }
        }
    }

    override fun showContent() {
        super.showContent()
        adImage?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        super.showLoading()
        adImage?.visibility = View.INVISIBLE
    }

    override fun bind(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        super.bindImages(ad, imageDownloader, imageLoader)
        // Registration happens before the deferred layout pass, using the image view that
        // getAdImage() returns at this moment.
        ad.registerView(rootView, clickableViews)
        scheduleImageLayout()
    }
}
