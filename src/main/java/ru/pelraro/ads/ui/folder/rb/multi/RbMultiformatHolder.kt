/*
 * Binds a multiformat banner row from rb extras. It builds a FolderBannerModel and hands it to the
 * base class's bindImages. When the tracking link's host contains vk.com, it also adds a tinted
 * icon to the call-to-action button and may show an expand control. showLoading removes the icon
 * and hides the expand view, so a row reused for another banner does not keep them.
 */
package ru.pelraro.ads.ui.folder.rb.multi

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dp
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.ads.utils.SystemUtils
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbMultiformatHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : BannersAdapter.MultiformatHolder(itemView, actionListener,designConfig), RbHolder {

    private val expandView = itemView.findViewById<TextView>(R.id.expand_view)

    override fun showLoading() {
        super.showLoading()
        expandView.visibility = View.GONE
        cta.setCompoundDrawables(null, null, null, null)
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        val ad = banner.adInfo.extras
        val rbExtras = ad?.rbExtras

        if (rbExtras == null) {
            return
        }

        val model = object : BannersAdapter.FolderBannerModel {
            override val title: String = rbExtras.title ?: ""
            // Unlike the big banner, description does not fall back to the title; a missing one
            // becomes an empty string.
            override val description: String = rbExtras.description ?: ""
            // A getter, so each access reads rbExtras.imageUrl again instead of storing it at
            // construction.
            override val imageUrl: String?
                get() = rbExtras.imageUrl
            override val callToAction: String = if (TextUtils.isEmpty(rbExtras.callToAction))
                    context.getString(R.string.default_call_to_action)
                else
                    rbExtras.callToAction ?: ""
            private val sponsor = rbExtras.disclaimer
            override val ageRestrictions = rbExtras.ageRestrictions
            override val lawInfo: String?
                get() = sponsor
        }
        bindImages(model, imageDownloader, imageLoader)
        // ad is non-null here because rbExtras was read from it.
        if (isVkLink(ad.trackingLink)) {
            applyCtaIcon(model)
        }
    }

    private fun applyCtaIcon(model: BannersAdapter.FolderBannerModel) {
        // mutate gives this drawable its own state, so the bounds and color filter set below do
        // not change other uses of the same resource.
        val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cta) as Drawable
        val iconSize = 14.dpToPx(context)
        iconDrawable.mutate()
        iconDrawable.setBounds(0, 0, iconSize, iconSize)
        // SRC_IN replaces the icon's colors with cta_icon while keeping its alpha shape.
        iconDrawable.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.cta_icon),
            PorterDuff.Mode.SRC_IN
        )
        cta.setCompoundDrawables(iconDrawable, null, null, null)
        cta.compoundDrawablePadding = 6.dp(context)

        // Shown only in landscape with a description over 50 characters: 51 characters shows it,
        // 50 does not. Nothing here hides it again; only showLoading sets it back to GONE. Its
        // click is reported as a banner click.
        if(SystemUtils.isLandscape(context) && model.description.length > 50){
           expandView.visibility = View.VISIBLE
           expandView.setOnClickListener { listener.onBannerClick(banner) }
        }
    }

    /**
     * Only the parsed host is checked, so vk.com in the path does not count. Any host containing
     * the text, such as m.vk.com, does count. A null link or a link with no host gives false.
     */
    private fun isVkLink(trackingLink: String?) = trackingLink != null &&
            (Uri.parse(trackingLink).host?.contains("vk.com") ?: false)

    companion object
}
