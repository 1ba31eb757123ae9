/*
 * performLoad creates the banner view and starts its load; its listener records success in
 * adLoaded, reports it and puts the view into the row bound at that time. bindContent either
 * reattaches an already loaded view or starts a timeout and asks for a load. reparentAdView moves
 * the view out of its old parent into the row, replacing any other banner view left there.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a Google web banner of a fixed size: the banner view is loaded once and joins the row
 * when its ad has arrived; a failed load is reported.
 */
public class GoogleWebBannerBinder extends ExternalProviderBannerBinder<GoogleWebBannerHolder> {

    /**
     * Fixed size given to every banner view this binder creates.
     */
    private final AdSize adSize;
    private AdView adView;
    /**
     * Set on success only; it stays false after a failure, so the next bindContent asks for a load
     * again.
     */
    private boolean adLoaded;

    public GoogleWebBannerBinder(@NotNull Context context,
                                 @NotNull AdvertisingBanner banner,
                                 @NotNull AdLocation.Type locationType,
                                 @NotNull OnBannerVisibleListener visibleListener,
                                 OnAdLoadCompleteListener listener,
                                 AdSize adSize) {
        super(context, banner, locationType, listener, visibleListener);
        this.adSize = adSize;
    }

    @Override
    protected boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    protected void performLoad() {
        // Each call builds a new view, dropping the reference to any previous one.
        adView = new AdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(getProvider().getPlacementId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is set before handleAdLoaded and attachAdView run, so anything they
                // reach that checks isAdLoaded already sees true.
                adLoaded = true;
                handleAdLoaded();
                attachAdView();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                markLoadEnd();
                reportError("loading " + loadAdError);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void bindContent() {
        if (adLoaded) {
            attachAdView();
        } else {
            scheduleTimeout();
            requestLoad();
        }
    }

    private void attachAdView() {
        GoogleWebBannerHolder holder = getHolder();
        if (holder == null || adView == null) {
            return;
        }
        // Reparents only when the view is not already in this row; visibility is reported either
        // way.
        if (adView.getParent() != holder.getContainer()) {
            reparentAdView(holder);
        }
        notifyVisible(holder);
    }

    private void reparentAdView(GoogleWebBannerHolder holder) {
        if (adView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) adView.getParent()).removeView(adView);
        }
        // The row may still hold the banner view of the banner it showed before; the row's own
        // views stay.
        android.view.ViewGroup container = holder.getContainer();
        // Walks backward so a removal never shifts an index still to be visited: children [text,
        // AdView, AdView] lose indices 2 and 1 and keep 0.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof AdView) {
                container.removeViewAt(i);
            }
        }
        container.addView(adView);
    }

    @Override
    protected String getBannerName() {
        return "google web " + getProvider().getPlacementId();
    }
}
