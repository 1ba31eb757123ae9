/*
 * Adapts a myTarget NativeBannerAd to the interactive ad contract. Each instance wraps one banner
 * at a time, either reused from a position-keyed cache or newly created. Each text getter returns
 * an empty string, and the rating returns 0, when there is no banner or the field is absent.
 * loadAd reads the ad configuration to choose between reusing a cached banner, feeding
 * provider-supplied data, or a network load, and it can start an extra preload whose result only
 * fills the cache for a later load at the same position. Custom parameters set here are kept and
 * applied to every banner created afterwards.
 */
package ru.pelraro.logic.content.ad.mtbanners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.banners.NativeBanner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

public class MyTargetBannerAd implements InteractedMyTargetAd {
    /**
     * Null until loadAd runs; replaced by each later load.
     */
    @Nullable
    private NativeBannerAd bannerAd;
    /**
     * Shared store of loaded banners by position: written by listeners on load, read by loadAd and
     * checked in unregisterView.
     */
    private final MyTargetBannerCache bannerCache;
    /**
     * Custom params set on this ad, kept so that a banner created by a later load sends them too.
     */
    private final Map<String, String> requestParams = new HashMap<>();

    public MyTargetBannerAd(MyTargetBannerCache bannerCache) {
        this.bannerCache = bannerCache;
    }

    @Override
    public String getAgeRestrictions() {
        // Each step of the chain is checked, so a missing banner, banner data or field all yield
        // "".
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getAgeRestrictions() != null ? bannerAd.getBanner().getAgeRestrictions() : "";
    }

    @Override
    public void setCustomParam(String url, String placeId) {
        // Stored before the null check, so a banner created by a later load still receives the
        // parameter; an existing banner is updated at once.
        requestParams.put(url, placeId);
        if (bannerAd == null) {
            return;
        }
        bannerAd.getCustomParams().setCustomParam(url, placeId);
    }

    @Override
    public ImageDownloader getAvatarDownloader() {
        return AdsProvider.Type.MY_TARGET.getAvatarDownloader();
    }

    @Override
    public CharSequence getCtaTitle() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getCtaText() != null ? bannerAd.getBanner().getCtaText() : "";
    }

    @Override
    public CharSequence getDescription() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getDescription() != null ? bannerAd.getBanner().getDescription() : "";
    }

    @Override
    public String getIconUrl() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getIcon() != null ? bannerAd.getBanner().getIcon().getUrl() : "";
    }

    @Override
    public String getImageUrl() {
        // This ad type never supplies a main image.
        return "";
    }

    @Override
    public String getTitle() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getTitle() != null ? bannerAd.getBanner().getTitle() : "";
    }

    @Override
    public boolean isLoading() {
        // True whenever a banner object is held, whether or not its load has finished.
        return bannerAd != null;
    }

    @Override
    public double getRating() {
        return bannerAd != null && bannerAd.getBanner() != null ? bannerAd.getBanner().getRating() : 0;
    }

    @Override
    public String getAdSource() {
        return bannerAd != null && bannerAd.getAdSource() != null ? bannerAd.getAdSource() : "";
    }

    @Override
    public String getDisclaimer() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getDisclaimer() != null ? bannerAd.getBanner().getDisclaimer() : "";
    }

    /**
     * Falls back from description to disclaimer to domain. For example, an empty description with
     * disclaimer "x" returns "x"; if all three are empty the result is "".
     */
    @Override
    public String getBestDescription() {
        CharSequence description = getDescription();
        if (TextUtils.isEmpty(description)) {
            CharSequence disclaimer = getDisclaimer();
            return TextUtils.isEmpty(disclaimer) ? getDomain() : disclaimer.toString();
        }

        return description.toString();
    }

    @Override
    public String getSponsoredLabel() {
        return "";
    }

    @Override
    public void registerView(View parentView) {
        if (bannerAd == null) {
            return;
        }
        bannerAd.registerView(parentView);
    }

    @Override
    public void registerView(View container, List<View> clickableViews) {
        if (bannerAd == null) {
            return;
        }
        bannerAd.registerView(container, clickableViews);
    }

    @Override
    public String getNavigationType() {
        // Returns "" only when the banner or its data is absent; otherwise the banner's navigation
        // type is passed through as is.
        if (bannerAd == null || bannerAd.getBanner() == null) {
            return "";
        }
        return bannerAd.getBanner().getNavigationType();
    }

    @Override
    public String getDomain() {
        return bannerAd != null && bannerAd.getBanner() != null && bannerAd.getBanner().getDomain() != null ? bannerAd.getBanner().getDomain() : "";
    }

    @Override
    public void unregisterView() {
        if (bannerAd == null) {
            return;
        }
        // a cached banner stays registered so it can be shown again
        if (bannerCache.isCached(bannerAd)) {
            return;
        }
        bannerAd.unregisterView();
    }

    @Override
    public void loadAd(int id, @NonNull final AdLoadingListener listener, Context context, AdsProvider provider, int adChoicesPlacement, int position) {
        final Configuration.AdConfig adConfig = ConfigurationRepository.getRepository(context).getConfiguration().getAdConfig();
        // The cache is read before the config check, so with caching disabled this value is
        // replaced at the creation step below.
        bannerAd = (NativeBannerAd) bannerCache.getCachedBanner(position);
        // On a cache hit, a new listener routes the banner's later callbacks to this caller, and
        // onAdLoaded fires at once because the banner is already loaded.
        if (adConfig.isBannerCacheEnabled() && bannerAd != null) {
            bannerAd.setListener(new LoadedListener(listener, bannerCache, position));
            listener.onAdLoaded();
            if (adConfig.isPreloadEnabled()) {
                preloadAd(id, context, adChoicesPlacement, provider, position);
            }
            return;
        }

        // Built with the application context rather than the caller's context.
        bannerAd = new NativeBannerAd(id, context.getApplicationContext());
        bannerAd.setAdChoicesPlacement(adChoicesPlacement);
        bannerAd.setListener(new LoadedListener(listener, bannerCache, position));
        // Parameters are applied before handleData or load so that the request carries them.
        applyCustomParams(provider, bannerAd);
        String adSource = provider.getMytargetData();
        // When handling data is enabled and the provider has data, the banner is filled from it
        // without load(), and no preload is started on this path.
        if (adConfig.isHandleDataEnabled() && !TextUtils.isEmpty(adSource)) {
            bannerAd.handleData(adSource);
        } else {
            bannerAd.load();
            if (adConfig.isPreloadEnabled()) {
                preloadAd(id, context, adChoicesPlacement, provider, position);
            }
        }
    }


    /**
     * Creates a second banner that this object never keeps; its listener only caches it under the
     * same position once it loads, so the next loadAd there can reuse it.
     */
    private void preloadAd(int id, Context context, int adChoicesPlacement, AdsProvider provider, int position) {
        NativeBannerAd preloadedAd = new NativeBannerAd(id, context.getApplicationContext());
        preloadedAd.setAdChoicesPlacement(adChoicesPlacement);
        applyCustomParams(provider, preloadedAd);
        preloadedAd.setListener(new PreloadedListener(bannerCache, position));
        preloadedAd.load();
    }

    /**
     * The provider payload is applied first and requestParams second, so a key set through
     * setCustomParam overrides the payload's value.
     */
    private void applyCustomParams(AdsProvider provider, NativeBannerAd bannerAd) {
        Map<String, String> customParams = provider.getMytargetPayload();
        if (customParams != null) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                bannerAd.getCustomParams().setCustomParam(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            bannerAd.getCustomParams().setCustomParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Subclasses PreloadedListener so every successful load is also cached, then forwards events
     * to the caller. The caller is held weakly, so once it has been collected, events are dropped.
     */
    private static class LoadedListener extends PreloadedListener {
        protected final WeakReference<InteractedMyTargetAd.AdLoadingListener> listenerRef;

        LoadedListener(InteractedMyTargetAd.AdLoadingListener listener, MyTargetBannerCache cache, int position) {
            super(cache, position);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onClick(@NonNull NativeBannerAd ad) {
            InteractedMyTargetAd.AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            // Click and show events pass the fixed string "banner".
            listener.onBannerClick("banner");
        }

        @Override
        public void onLoad(@NonNull NativeBanner nativeBanner, @NonNull NativeBannerAd ad) {
            // The banner is cached before the caller is told it loaded.
            super.onLoad(nativeBanner, ad);
            InteractedMyTargetAd.AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            listener.onAdLoaded();
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull NativeBannerAd ad) {
            InteractedMyTargetAd.AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            listener.onAdError(reason);
        }

        @Override
        public void onShow(@NonNull NativeBannerAd ad) {
            InteractedMyTargetAd.AdLoadingListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            listener.onBannerShow("banner");
        }
    }

    /**
     * Caches the banner under its position when it loads; clicks, shows and failures are ignored.
     */
    private static class PreloadedListener implements NativeBannerAd.NativeBannerAdListener {
        private final MyTargetBannerCache bannerCache;
        private final int position;

        PreloadedListener(MyTargetBannerCache cache, int position) {
            bannerCache = cache;
            this.position = position;
        }

        @Override
        public void onClick(@NonNull NativeBannerAd ad) {
        }

        @Override
        public void onLoad(@NonNull NativeBanner nativeBanner, @NonNull NativeBannerAd ad) {
            bannerCache.putBanner(position, ad);
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull NativeBannerAd ad) {
        }

        @Override
        public void onShow(@NonNull NativeBannerAd ad) {
        }
    }
}
