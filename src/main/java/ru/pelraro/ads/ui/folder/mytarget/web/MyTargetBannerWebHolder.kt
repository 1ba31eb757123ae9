/*
 * Shows a myTarget web banner in a folder banner row. The holder creates one banner view per bind
 * in loadAd and reports its events to the given AdLoadingListener. The view is added to the
 * container only when an ad loads, and the loading views are hidden at that moment. unbind removes
 * and destroys the view and clears it, so a later loadAd can create a new one.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.my.target.ads.MyTargetView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter

/**
 * A myTarget web banner (320x50) in the folder banners; the banner view joins the row once its
 * ad has loaded.
 */
class MyTargetBannerWebHolder(
    itemView: View,
    bannerActionListener: BannerActionListener
) : BannersAdapter.FolderBannerHolder(itemView, bannerActionListener) {
    private val container: ViewGroup = itemView.findViewById(R.id.ad_container)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    private val progressText = itemView.findViewById<TextView>(R.id.progress_text)
    private var adView: MyTargetView? = null

    init {
        // The row keeps the banner's height while it loads, so it does not grow when the banner
        // view is added.
        itemView.minimumHeight = BANNER_HEIGHT_DP.dpToPx(context)
    }

    override fun showContent() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    /**
     * One banner view per holder; later calls do nothing.
     */
    fun loadAd(slotId: Int, listener: AdLoadingListener) {
        // Repeated binds of the same holder keep the view that is already loading or shown.
        if (adView != null) return
        val newAdView = MyTargetView(container.context).also { adView = it }
        newAdView.setSlotId(slotId)
        newAdView.setListener(object : MyTargetView.MyTargetViewListener {
            override fun onLoad(view: MyTargetView) {
                showContent()
                // Only a loaded view joins the row, so a banner with no ad never takes space in
                // the container.
                container.addView(view)
                listener.onAdLoaded()
            }

            // The loading views are left as they are; the listener receives the reason.
            override fun onNoAd(reason: String, view: MyTargetView) {
                listener.onLoadingFailed(reason)
            }

            override fun onShow(view: MyTargetView) {
                listener.onLoadingFinished("web_banner")
            }

            override fun onClick(view: MyTargetView) {
                listener.onLoadingStarted("web_banner")
            }
        })
        newAdView.load()
    }

    override fun unbind() {
        super.unbind()
        // The view is taken out of the row before it is destroyed, so a destroyed view never stays
        // in the container.
        adView?.let {
            container.removeView(it)
            it.destroy()
        }
        // Cleared so the next loadAd on this holder creates a fresh banner view instead of
        // returning early.
        adView = null
    }

    companion object {
        private const val BANNER_HEIGHT_DP = 50
    }
}
