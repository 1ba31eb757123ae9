/*
 * Maps each ad provider type to the binder that renders a folder banner for it. getBinder switches
 * on the constant and combines the per-call context, banner and two listeners with long-lived
 * services taken from a DependenciesHolder the caller builds. Several constants share a binder
 * class: four server types build the same RbBannerBinder, and three Google types build the same
 * native GoogleBannerBinder. The three sized Google web types differ only by the AdSize they pass.
 */
package ru.pelraro.ads.model

import android.content.Context
import com.google.android.gms.ads.AdSize
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.applovin.AppLovinBannerBinder
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerBinder
import ru.pelraro.ads.ui.folder.google.GoogleBannerBinder
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerBinder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerBinderFactory
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetWebBannerBinder
import ru.pelraro.ads.ui.folder.rb.RbBannerBinder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerBinder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * The constant a banner resolves to decides which binder class getBinder builds, so adding a
 * constant means adding a branch there.
 */
enum class AdProviderType {
    STUB,
    RB_SERVER, RB_SERVER_PARALLAX, RB_SERVER_BIG, RB_SERVER_MULTIFORMAT,
    FACEBOOK,
    GOOGLE, GOOGLE_X_50, GOOGLE_X_250, GOOGLE_X_NATIVE, GOOGLE_VIDEO, GOOGLE_MULTIFORMAT, GOOGLE_DFP,
    MY_TARGET, MY_TARGET_MULTIFORMAT, MY_TARGET_WEB,
    APPLOVIN_NATIVE;

    /**
     * Builds a new binder on every call and caches nothing. Only the MyTarget branch reads
     * configuration, and only FACEBOOK throws when a dependency is missing.
     */
    @Throws
    fun getBinder(
        context: Context,
        banner: FolderBanner,
        configuration: AdConfiguration,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        dependenciesHolder: DependenciesHolder
    ): AbstractBannerBinder<*> {
        return when (this) {
            // STUB shares the plain server binder, so a stub banner renders the same way as
            // RB_SERVER. RB_SERVER_BIG and RB_SERVER_MULTIFORMAT below build the identical binder
            // with identical arguments.
            STUB, RB_SERVER -> RbBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                dependenciesHolder.imageDownloader,
                dependenciesHolder.imageLoader
            )

            // The parallax binder takes no load-complete listener, so onAdLoadCompleteListener is
            // dropped for this type. The binder gets the image preloader and parallax settings
            // instead.
            RB_SERVER_PARALLAX -> ParallaxBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                dependenciesHolder.imageLoader,
                dependenciesHolder.imagePreLoader,
                dependenciesHolder.parallaxSettingsProvider
            )

            RB_SERVER_BIG -> RbBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                dependenciesHolder.imageDownloader,
                dependenciesHolder.imageLoader
            )

            RB_SERVER_MULTIFORMAT -> RbBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                dependenciesHolder.imageDownloader,
                dependenciesHolder.imageLoader
            )

            // The three web Google types share one binder and differ only in the requested AdSize.
            // BANNER is the SDK's 320x50 size, matching the _50 suffix, and MEDIUM_RECTANGLE below
            // is 300x250.
            GOOGLE_X_50 -> GoogleWebBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                AdSize.BANNER
            )

            GOOGLE_X_250 -> GoogleWebBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                AdSize.MEDIUM_RECTANGLE
            )

            // Width uses the SDK's full-width marker so the ad spans its container, while the
            // height stays at 112 whatever the banner holds.
            GOOGLE_X_NATIVE -> GoogleWebBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                AdSize(
                    AdSize.FULL_WIDTH,
                    112 /*TODO: calc native size by banner parameters*/
                )
            )

            // Google and Facebook binders take the load-complete listener before the visibility
            // listener, the reverse of the other binders, so keep the argument order when editing
            // these calls.
            GOOGLE, GOOGLE_VIDEO, GOOGLE_MULTIFORMAT -> GoogleBannerBinder<GoogleNativeBannerHolder>(
                context,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                dependenciesHolder.adAnalytics,
                dependenciesHolder.imageDownloader,
                dependenciesHolder.imageLoader,
                dependenciesHolder.googleSettingsProvider,
                dependenciesHolder.googleAdLoaderStrategy
            )

            FACEBOOK -> {
                // facebookViewFactory is nullable in the holder. checkNotNull throws
                // IllegalStateException with this message when it is null, and otherwise lets the
                // next call pass it as non-null.
                checkNotNull(dependenciesHolder.facebookViewFactory) {
                    "Unable to create binder without view factory"
                }
                FacebookBannerBinder(
                    context,
                    banner,
                    onAdLoadCompleteListener,
                    onBannerVisibleListener,
                    dependenciesHolder.adAnalytics,
                    dependenciesHolder.facebookViewFactory
                )
            }

            // Both MyTarget types go through a factory that receives the whole holder plus this
            // constant, so the factory is told which of the two was requested.
            MY_TARGET, MY_TARGET_MULTIFORMAT ->
                MyTargetBannerBinderFactory(dependenciesHolder)
                    .createBinder(
                        this,
                        context,
                        banner,
                        onAdLoadCompleteListener,
                        onBannerVisibleListener,
                        configuration
                    )

            MY_TARGET_WEB -> MyTargetWebBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener
            )

            // The MyTarget web and AppLovin binders need only analytics from the holder, besides
            // the per-call arguments.
            APPLOVIN_NATIVE -> AppLovinBannerBinder(
                context,
                banner,
                dependenciesHolder.adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener
            )

            else -> error("$this unsupported folder banner provider type")
        }
    }

    /**
     * Bundles the long-lived services that getBinder hands to binders. Each property is a
     * read-only val, and only facebookViewFactory may be null.
     */
    class DependenciesHolder(
        val adAnalytics: AdAnalytics,
        val imageDownloader: ImageDownloader,
        val imageLoader: ImageLoader,
        val imagePreLoader: ImagePreLoader,
        val parallaxSettingsProvider: ParallaxSettingsProvider,
        val googleSettingsProvider: GoogleSettingsProvider,
        val googleAdLoaderStrategy: GoogleAdLoaderStrategy,
        val facebookViewFactory: FacebookViewFactory?
    ) {
        /**
         * analytics and downloader are aliases returning the same instances as adAnalytics and
         * imageDownloader.
         */
        val analytics: AdAnalytics
            get() = adAnalytics

        val downloader: ImageDownloader
            get() = imageDownloader
    }
}
