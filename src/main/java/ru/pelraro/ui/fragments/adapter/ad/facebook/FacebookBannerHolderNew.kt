/*
 * Holds the views of a Facebook native banner row, a round icon and an ad-choices container, and
 * styles the icon at construction. showProgress and hideProgress switch both views together with
 * the base holder's state. alignAdChoices is meant to run after the container has content: it
 * measures the container, sets its margins to match the row's padding and centre it on the label,
 * and pushes the label left so the two do not overlap.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.utils.ViewUtils

internal class FacebookBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    /**
     * Named apart from the base holder's adChoicesContainer, which it would otherwise hide.
     */
    val facebookAdChoicesContainer: FrameLayout = itemView.findViewById(R.id.ad_choices_container)
    /**
     * The icon is made round once here, so each bind reuses the same shape.
     */
    val checkbox: AppCompatRoundedImageView = itemView.findViewById<AppCompatRoundedImageView>(R.id.checkbox).apply {
        makeRound()
    }

    override fun clearExtras() {
        super.clearExtras()
        checkbox.setImageDrawable(null)
    }

    init {
        // The init block runs after the property initializers above it, so checkbox already exists
        // when it is styled.
        NewBannerStylist.applyIconStyle(this, checkbox, designConfig)
    }

    fun alignAdChoices() {
        // A MeasureSpec of 0 means UNSPECIFIED, so the container reports the size its current
        // content wants.
        facebookAdChoicesContainer.measure(0, 0)

        facebookAdChoicesContainer.layoutParams = (facebookAdChoicesContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
            rightMargin = baseView.paddingRight
            // This centres the container vertically on the label. With a bottom padding of 16, a
            // container height of 24 and a label height of 16, the margin is 16 - (24 - 16) / 2 =
            // 12 px.
            bottomMargin = baseView.paddingBottom - (facebookAdChoicesContainer.measuredHeight - labelView.measuredHeight) / 2
        }

        labelView.layoutParams = (labelView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The label stops 8 dp short of the container. A 40 px container at density 2 gives 40
            // + 16 = 56 px.
            rightMargin = facebookAdChoicesContainer.measuredWidth + ViewUtils.dpToPx(
                8f,
                context
            )
        }
    }

    override fun showProgress() {
        super.showProgress()
        checkbox.visibility = View.INVISIBLE
        // The ad-choices container is hidden along with the icon, so neither shows before the ad
        // content is ready.
        facebookAdChoicesContainer.visibility = View.INVISIBLE
    }

    override fun hideProgress() {
        super.hideProgress()
        checkbox.visibility = View.VISIBLE
        facebookAdChoicesContainer.visibility = View.VISIBLE
    }
}
