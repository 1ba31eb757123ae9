/*
 * Wraps another folder banner holder that also implements RbHolder, reuses its item view and
 * listener, and adds an AdChoices icon inside that view's ad_choices_container. bind copies the
 * wrapper's banner into the wrapped holder, delegates to it and then fills the container. Loading,
 * content and unbinding are passed on to the wrapped holder.
 */
package ru.pelraro.ads.ui.folder.rb

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * Adds the AdChoices icon of the banner to a holder of the ad server's banners; a click on it
 * opens the banner's AdChoices actions.
 */
class RbAdChoicesHolderWrapper<T>(
    val holder: T
) : BannersAdapter.FolderBannerHolder(holder.itemView, holder.listener), RbHolder
        where T : BannersAdapter.FolderBannerHolder, T : RbHolder {

    // Nullable: with a layout that has no such container, no icon is added and showAdChoices
    // returns early.
    private val adChoicesContainer: ViewGroup? = itemView.findViewById(R.id.ad_choices_container)

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // The wrapped holder reads its own banner field in bind, so the field has to be set before
        // that call.
        holder.banner = banner
        holder.bind(imageLoader, imageDownloader)
        showAdChoices(banner.adInfo.adChoices)
    }

    private fun showAdChoices(adChoices: AdChoicesExtras?) {
        val container = adChoicesContainer ?: return
        // Clearing first stops a rebound view from stacking one icon per bind; when there are no
        // AdChoices extras, the container is hidden instead.
        container.removeAllViews()
        if (adChoices == null) {
            container.visibility = View.GONE
            return
        }
        container.addView(ImageView(container.context).apply {
            adjustViewBounds = true
            setImageResource(R.drawable.ic_ad_choices)
        })
        container.setOnClickListener { listener.onAdChoicesClick(banner) }
        container.visibility = View.VISIBLE
    }

    override fun showLoading() = holder.showLoading()

    override fun showContent() = holder.showContent()

    override fun unbind() {
        super.unbind()
        holder.unbind()
    }
}
