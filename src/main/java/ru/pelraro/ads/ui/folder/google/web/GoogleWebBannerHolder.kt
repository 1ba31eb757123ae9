/*
 * Hosts a Google AdView inside a folder banner card, with a progress bar and text shown while it
 * loads. The constructor sets a minimum cell height. loadAd creates the AdView once per holder,
 * picks its size, takes the ad unit from the banner's current provider and starts the request. The
 * AdView's listener forwards load, click, failure and impression events to the given
 * AdLoadingListener. The view is added to the card only after it loads.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.utils.SystemUtils

class GoogleWebBannerHolder(
    itemView: View,
    bannerActionListener: BannerActionListener,
    height: Int = 50
) : BannersAdapter.FolderBannerHolder(itemView, bannerActionListener) {
    private val container: CardView = itemView.findViewById(R.id.ad_container)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    private val progressText = itemView.findViewById<TextView>(R.id.progress_text)
    private var adView: AdView? = null

    init {
        // On tablets a height of 112 is not applied as a minimum height
        if (!SystemUtils.isTablet(context) || height != 112) {
            // With the default height of 50, the minimum height becomes 50 dp in pixels. A tablet
            // given 112 leaves minimumHeight unchanged.
            itemView.minimumHeight = height.dpToPx(context)
        }
    }

    override fun showContent() {
        progressBar.setVisibility(View.GONE)
        progressText.setVisibility(View.GONE)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    fun loadAd(adSize: AdSize, listener: AdLoadingListener) {
        // A second call on the same holder returns at once, so the AdView and listener from the
        // first call stay in place.
        if (adView != null) return
        val newAdView = AdView(container.context).also { adView = it }

        // Tablets only use BANNER or MEDIUM_RECTANGLE; any other size falls back to BANNER
        if (SystemUtils.isTablet(context) && !(adSize == AdSize.BANNER || adSize == AdSize.MEDIUM_RECTANGLE)) {
            // For example, LARGE_BANNER on a tablet becomes BANNER, while on a phone the requested
            // size is used as given.
            newAdView.setAdSize(AdSize.BANNER)
        } else {
            newAdView.setAdSize(adSize)
        }

        newAdView.setAdUnitId(banner.getCurrentProvider().placementId)
        newAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showContent()
                container.addView(newAdView)
                listener.onAdLoaded()
            }

            override fun onAdClicked() {
                listener.onLoadingStarted("web_banner")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // The error goes on in string form, and GoogleWebBannerBinder logs that string as
                // the failure reason.
                listener.onLoadingFailed(loadAdError.toString())
            }

            override fun onAdImpression() {
                listener.onLoadingFinished("web_banner")
            }
        }

        val adRequest = AdRequest.Builder().build()
        newAdView.loadAd(adRequest)
    }

    companion object
}
