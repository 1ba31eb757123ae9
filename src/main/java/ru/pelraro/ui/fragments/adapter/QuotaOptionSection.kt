/*
 * Renders the single option row that shows cloud storage quota: a progress bar, a used-of-total
 * label, a colored hint and a button to get more space. The caller stores the latest
 * UserMailCloudInfo through updateCloudInfo, and getView reads it on each bind; with none stored,
 * the quota block stays hidden. getView caches the row's child views in fields, which
 * updateQuotaViews then colors, and the button's listener reports analytics and passes the info to
 * onClickListener.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountType
import ru.pelraro.logic.content.CloudQuotaSize
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.ui.cloud.utils.CloudUtils

/**
 * Size of managed cloud space described as option item ("Contactlistmenu_quota")
 */
class QuotaOptionSection(
    context: Context?,
    items: OptionsAdapter.OptionItemInfo,
    private val isPurchaseAvailable: Boolean,
    private val onClickListener: (UserMailCloudInfo) -> Unit
) : OptionSection<OptionsAdapter.OptionItemInfo>(context, Collections.singletonList(items)) {

    /**
     * Children of the most recently bound quota row; they are null until a quota item is bound and
     * are overwritten on each bind.
     */
    private var quotaRootView: View? = null
    private var quotaFreeSpaceText: TextView? = null
    private var quotaProgressBar: ProgressBar? = null
    private var quotaHintText: TextView? = null
    private var increaseSpaceButton: TextView? = null

    /**
     * Uses a dot as decimal separator, at most one fraction digit, half-up rounding and no
     * grouping: 1.25 prints as "1.3" and 1536.0 as "1536".
     */
    private val numberFormat = NumberFormat.getInstance(Locale.US).apply {
        maximumFractionDigits = 1
        roundingMode = RoundingMode.HALF_UP
        isGroupingUsed = false
    }

    /**
     * Setting it redraws nothing; it takes effect on the next getView.
     */
    var cloudInfo: UserMailCloudInfo? = null
        private set

    fun updateCloudInfo(info: UserMailCloudInfo) {
        cloudInfo = info
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val rowView = convertView ?: inflater.inflate(R.layout.leeloo_cloud_quota_section, parent, false)

        getItem(position)?.let {
            if (it.title == context.getString(R.string.contactlistmenu_quota)) {
                quotaRootView = rowView.findViewById(R.id.root_quota_layout)
                quotaFreeSpaceText = rowView.findViewById(R.id.text_quota_free_space)
                quotaProgressBar = rowView.findViewById(R.id.progress_quota_free_space)
                quotaHintText = rowView.findViewById(R.id.text_quota_hint)
                increaseSpaceButton = rowView.findViewById(R.id.button_quota_increase_space)
                // Null, blocked, frozen or unknown-type info hides the block; non-null info is
                // still bound below while hidden.
                quotaRootView?.visibility = if (cloudInfo.isUsable()) View.VISIBLE else View.GONE
                cloudInfo?.let { cloudInfo ->
                    context.apply {
                        // Free goes negative when cloud plus mail usage exceeds the total.
                        val used = cloudInfo.usedBytes + cloudInfo.usedMailBytes
                        val free = cloudInfo.totalBytes - used
                        // Sizes are in GiB: a total of 8589934592 bytes gives fill 8.0.
                        var fill = cloudInfo.totalBytes.toDouble()
                        fill /= GiB.toDouble()

                        var progress = used.toDouble()
                        progress /= GiB.toDouble()

                        MailAppDependencies.analytics(this).onCloudQuotaShowed(used, free)

                        updateQuotaViews(cloudInfo)
                        // The bar works in whole GiB and is set before the TB conversion below;
                        // toInt truncates, so 0.7 GiB used shows as 0.
                        quotaProgressBar?.run {
                            max = fill.toInt()
                            this.progress = progress.toInt()
                        }
                        val gb = getString(R.string.unit_gb)
                        val tb = getString(R.string.unit_tb)

                        var fillUnit = gb
                        // Each value switches to TB on its own at 1024 GiB, so the label can mix
                        // units: 512 GiB of 2048 GiB reads "512" GB of "2" TB.
                        if (fill >= 1024) {
                            fill /= 1024
                            fillUnit = tb
                        }

                        var progressUnit = gb
                        if (progress >= 1024) {
                            progress /= 1024
                            progressUnit = tb
                        }

                        quotaFreeSpaceText?.text = getString(
                            R.string.menu_item_quota_progress_message,
                            numberFormat.format(progress),
                            progressUnit,
                            numberFormat.format(fill),
                            fillUnit
                        )

                        // Captures this bind's used and free bytes; the next bind replaces the
                        // listener.
                        increaseSpaceButton?.setOnClickListener { onQuotaClicked(used, free, cloudInfo) }
                    }
                }
            }
        }
        return rowView
    }

    private fun UserMailCloudInfo?.isUsable() = this != null && !isBlocked && !isFrozen && accountType != AccountType.UNKNOWN


    private fun updateQuotaViews(cloudInfo: UserMailCloudInfo) {
        val quotaSize = CloudUtils.getQuotaSizeInfo(cloudInfo)
        val (quotaText, quotaColorAttrRes) = context.getString(quotaSize.text) to quotaSize.color
        quotaRootView?.run {
            // Alpha 15 of 255 gives a faint wash, and SRC_IN paints the quota color only where the
            // drawable is already opaque.
            background.alpha = 15
            background.colorFilter = PorterDuffColorFilter(MaterialColors.getColor(this, quotaColorAttrRes), PorterDuff.Mode.SRC_IN)
        }

        quotaProgressBar?.run {
            progressTintList = ColorStateList.valueOf(MaterialColors.getColor(this, quotaColorAttrRes))
        }

        quotaHintText?.text = quotaText

        // The button shows only when the quota is not ENOUGH_SPACE and purchases are available.
        val isQuotaNotEnough = quotaSize != CloudQuotaSize.ENOUGH_SPACE && isPurchaseAvailable
        increaseSpaceButton?.run {
            visibility = if (isQuotaNotEnough) View.VISIBLE else View.GONE
        }
    }

    /**
     * Receives used bytes as lowerBound and free bytes as upperBound; analytics is sent before the
     * listener runs.
     */
    private fun onQuotaClicked(lowerBound: Long, upperBound: Long, cloudInfo: UserMailCloudInfo) {
        MailAppDependencies.analytics(context).onCloudQuotaClicked(lowerBound, upperBound)
        onClickListener.invoke(cloudInfo)
    }

    companion object {
        private const val GiB = 1024L * 1024L * 1024L

        @JvmStatic
        fun onQuotaClicked(section: QuotaOptionSection, lowerBound: Long, upperBound: Long, cloudInfo: UserMailCloudInfo, view: View) =
            section.onQuotaClicked(lowerBound, upperBound, cloudInfo)
    }
}
