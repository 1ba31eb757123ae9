/*
 * Loads an AppLovin MAX native ad through an SDK delegate made for the provider's placement id and
 * shows it in the banner's holder. performLoad starts the load. handleLoaded rejects ads without a
 * native part and disposes of the previous ad. If a holder is attached and the load has not timed
 * out, it registers a content provider, shows the content and dispatches the content pipeline, and
 * then it reports the load complete. Errors end the load and are logged and reported. A held ad is
 * reused on later binds, and unbinding without one requests a new load.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinContentController;
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinSdkDelegateImpl;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds an AppLovin MAX native ad of the provider's ad unit into an AppLovin banner holder. One
 * ad is kept per binder: a newly loaded ad replaces (and disposes of) the previous one.
 */
@LogConfig(logLevel = Level.D, logTag = "AppLovinNativeBannerBinder")
public class AppLovinNativeBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapterOld.BaseBannerHolder> {
    private static final Log log = Log.getLog(AppLovinNativeBannerBinder.class);

    private final AppLovinSdkDelegateImpl sdkDelegate;
    /**
     * Null until a load succeeds. Later loads replace it, and errors never clear it, so an error
     * after a success keeps the earlier ad.
     */
    @Nullable
    private MaxAd ad;

    public AppLovinNativeBannerBinder(@NotNull Context context,
                                      @NotNull AdvertisingBanner banner,
                                      @NotNull AdLocation.Type locationType,
                                      OnAdLoadCompleteListener adsLoadArbiter,
                                      @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        // The delegate is built once per binder, with the placement id read from the provider at
        // construction.
        sdkDelegate = new AppLovinSdkDelegateImpl(context, getPlacementId());
    }

    private String getPlacementId() {
        return getProvider().getPlacementId();
    }

    @Override
    protected boolean isAdLoaded() {
        return ad != null;
    }

    @Override
    protected void performLoad() {
        sdkDelegate.loadAd(new AppLovinContentController.LoadCallback() {
            @Override
            public void onAdLoaded(@NonNull MaxAd loaded) {
                handleLoaded(loaded);
            }

            @Override
            public void onError(int errorCode, @NonNull String errorContent) {
                // The error code and text are folded into one description: code 7 with text "err"
                // gives "loading 7 err".
                handleLoadError("loading " + errorCode + " " + errorContent);
            }
        }, clicked -> {
            // Clicks are reported through the holder attached at click time. With no holder, the
            // click is not reported.
            if (getHolder() != null) {
                getHolder().reportClick();
            }
        }, new RevenueLogger());
    }

    /**
     * An ad without a native part cannot be shown by the holder, so it counts as a failed load.
     */
    private void handleLoaded(MaxAd loaded) {
        if (loaded.getNativeAd() == null) {
            handleLoadError("null native ad");
            return;
        }
        if (ad != null) {
            // The previous ad is destroyed before its reference is replaced, so the binder holds
            // at most one live ad.
            sdkDelegate.destroyAd(ad);
        }
        ad = loaded;
        // Without a holder, or after the timeout, the ad is only stored: a later bindContent shows
        // it if the load has not timed out.
        if (getHolder() != null && !isTimedOut()) {
            registerContent();
            showLoadedAd();
            // Dispatch follows registerContent, so the AppLovin provider is already in the
            // pipeline when the holder is filled.
            getContentProviderPipeline().dispatch(getHolder());
        }
        // Called whether or not the ad was shown, so the load counts as complete either way.
        onAdLoaded();
    }

    private void handleLoadError(String description) {
        // The load is marked ended before logging and reporting, and any ad held from before stays
        // in place.
        markLoadEnd();
        log.w("AppLovin ad not loaded: " + description);
        reportError(description);
    }

    @SuppressWarnings("unchecked")
    private void registerContent() {
        // The provider captures the ad held at this moment, so handleLoaded and bindContent
        // register it again after each show of a new ad.
        getContentProviderPipeline().addProvider(AppLovinNativeBannerViewHolder.class,
                new AppLovinNativeBannerContentProvider(ad, sdkDelegate));
    }

    /**
     * The holder's ad view is put back in its container before the content is rendered into it.
     */
    private void showLoadedAd() {
        // Cancelling the timeout first keeps it from firing after the ad is on screen.
        cancelTimeout();
        if (getHolder() instanceof AppLovinNativeBannerViewHolder) {
            ((AppLovinNativeBannerViewHolder) getHolder()).ensureAttached();
        }
        getHolder().showContent();
        notifyVisible(getHolder());
        // Reported on every show, including each rebind of the same ad.
        reportAdView("AppLovin", getPlacementId());
    }

    /**
     * Without an ad the slot is released, which starts a load; a loaded ad is shown unless the
     * load timed out.
     */
    @Override
    protected void bindContent() {
        if (ad == null) {
            release();
        } else if (!isTimedOut()) {
            registerContent();
            showLoadedAd();
        }
    }

    @Override
    public void onUnbind() {
        if (ad == null) {
            // Unbinding without an ad requests a new load so one may be ready for the next bind. A
            // held ad is kept for reuse.
            requestLoad();
        }
    }

    @Override
    protected String getBannerName() {
        // Two lines: the placement id, then the network of the held ad or "no content".
        return "placementId: " + getPlacementId() + "\n"
                + (ad != null ? "network: " + ad.getNetworkName() : "no content");
    }

    private static class RevenueLogger implements MaxAdRevenueListener {
        @Override
        public void onAdRevenuePaid(MaxAd paid) {
            log.d("Revenue paid for ad of " + paid.getNetworkName());
        }
    }
}
