/*
 * Loads a Google Ad Manager native ad and binds it into one banner holder. performLoad builds the
 * AdLoader and the request; with prebid enabled it routes them through the loader strategy, and
 * otherwise it loads them directly. Two listeners that hold the binder weakly report back. The
 * native listener wraps the ad in a decorator, sets up the stylists and content providers, and
 * attaches a paid-event listener. AdInternalListener tracks failures, clicks, impressions and
 * analytics. A non-null adDecorator marks the ad as loaded, and together with the failedToLoad
 * flag it decides, in bindContent and onUnbind, whether to show, release, report an error or
 * request another load.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.my.tracker.MyTracker;
import com.my.tracker.ads.AdEvent;
import com.my.tracker.ads.AdEventBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.AdChoicePosition;
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GoogleBannerBinder", logLevel = Level.D)
public class GoogleBannerBinder<H extends BannersAdapterOld.BaseBannerHolder & GoogleNativeBannerHolder> extends ExternalProviderStaticBannerBinder<H> {
    private static final Log log = Log.getLog(GoogleBannerBinder.class);
    /**
     * Created during field initialisation, which runs after the superclass constructor, so
     * getMailbox() is read once at that point and kept as the analytics account.
     */
    private final AdInternalListener internalListener = new AdInternalListener(this, getMailbox());
    /**
     * A single instance for the binder's lifetime; it reaches the binder only through a weak
     * reference.
     */
    private final OnCommandCompleteListener nativeAdListener = new OnCommandCompleteListener(this);
    private final AdParamsKeysResolver paramsResolver;
    /**
     * Null until the first native ad arrives; isAdLoaded, getBannerName and
     * createMissingFieldsInfo depend on it being set.
     */
    private GoogleAdDecorator adDecorator;

    public GoogleBannerBinder(@NotNull Context context,
                              @NotNull AdvertisingBanner banner,
                              @NotNull AdLocation.Type locationType,
                              OnAdLoadCompleteListener adsLoadArbiter,
                              @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        paramsResolver = new AdParamsKeysResolver(context);
    }

    /**
     * Public entry point that builds the AdLoader from the given builder and starts loading the
     * request.
     */
    public static void loadAd(final AdLoader.Builder builder, final AdManagerAdRequest request) {
        loadAdRequest(builder, request);
    }

    @Keep
    public static String getPlacementId(@Nullable AdsProvider provider) {
        if (provider == null) {
            return "/6499/example/native";
        }

        final String placementId = provider.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            return "/6499/example/native";
        } else {
            return placementId;
        }
    }

    private void bindStylists() {
        // The icon URI is converted to a string for the avatar stylist and stays null when there
        // is no icon. Each holder class gets its own stylist, and the static holder receives 4
        // through withVisibility when the binder has timed out, and 0 otherwise.
        final String imageUrl = adDecorator.getIcon() != null ? adDecorator.getIcon().toString() : null;
        final int statusBarPadding = isTimedOut() ? 4 : 0;
        getStylistPipeline()
                .addStylist(BannersAdapterOld.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext())
                        .withItemBackground(getItemBackgroundRes())
                        .withButtonBackground(getButtonBackgroundRes())
                        .withVisibility(statusBarPadding))
                .addStylist(BannersAdapterOld.AvatarHolder.class, AvatarBannerStylist.create(getBanner()).withAvatarUrl(imageUrl))
                .addStylist(BannersAdapterOld.BigBannerHolder.class, BannerWithPaddingStylist.create(getBanner(), getContext()));
    }

    private void registerContentProviders() {
        // Maps each holder class to the provider that fills it from adDecorator, so this must run
        // after adDecorator is assigned. GoogleBannerHolderNew also gets the provider type's
        // avatar downloader, which needs getProvider() to be non-null.
        getContentProviderPipeline()
                .addProvider(GoogleVideoBannerHolder.class, GoogleVideoBannerContentProvider.create(adDecorator))
                .addProvider(GoogleBannerHolderNew.class, GoogleBannerContentProviderNew.create(adDecorator).withAvatarDownloader(getProvider().getType().getAvatarDownloader()))
                .addProvider(BannersAdapterOld.StaticBannerHolder.class, GoogleBannerContentProvider.create(adDecorator))
                .addProvider(BannersAdapterOld.AvatarHolder.class, new GoogleAvatarBannerContentProvider())
                .addProvider(GoogleBigBannerHolder.class, GoogleBigBannerContentProvider.create(adDecorator).withBanner(getBanner()));
    }

    @NonNull
    private AdListener createAdListener(int index, int arbiterIndex) {
        return internalListener.withPositions(index, arbiterIndex, getPlacementId(getProvider()));
    }

    private DataManager getDataManager() {
        return CommonDataManager.getInstance(getContext());
    }

    private static void loadAdRequest(AdLoader.Builder builder, AdManagerAdRequest request) {
        builder.build().loadAd(request);
    }

    /**
     * Logs the subject and snippet, plus the image and icon URLs when present, and then reports
     * the view, so each call from bindHolderAd counts as one view.
     */
    private void logAdDetails(@NotNull GoogleAdDecorator adDecorator) {
        log.d("Subject : " + adDecorator.getSubject());
        log.d("Snippet : " + adDecorator.getSnippet());
        if (adDecorator.getImages() != null) {
            log.d("images url : " + Arrays.toString(adDecorator.getImages().toArray()));
        }
        if (adDecorator.getIcon() != null) {
            log.d("icon url : " + adDecorator.getIcon());
        }
        reportAdView("Google", getPlacementId(getProvider()));
    }

    private void onAdOpenedInHolder() {
        getHolder().reportClick();
    }

    /**
     * Does nothing without a holder. A timed-out binder hides the native ad and the content and,
     * for non-video holders, moves the item root back into the holder. Otherwise the content is
     * shown, the timeout is cancelled, the base click listener is removed, the enabled state is
     * copied and the native ad is bound, before visibility is reported.
     */
    private void updateHolderState() {
        if (getHolder() == null) {
            return;
        }

        if (isTimedOut()) {
            getHolder().hideNativeAd();
            if (!(getHolder() instanceof GoogleVideoBannerHolder)) {
                reparentView(getHolder().itemRoot, getHolder());
            }
            getHolder().hideContent();
        } else {
            getHolder().showContent();
            cancelTimeout();
            getHolder().baseView.setOnClickListener(null);
            getHolder().showNativeAd();
            getHolder().contentView.setEnabled(isEnabled());
            getHolder().baseView.setEnabled(isEnabled());
            bindHolderAd();
            notifyVisible(getHolder());
        }
    }

    @Override
    protected void bindContent() {
        // The holder is prepared and its content hidden before branching, so only
        // updateHolderState can show it again. A loaded ad updates the holder. With no ad, no
        // earlier failure and no timeout, the slot is released. Any other case, such as a failed
        // load or a timeout, reports a loading error.
        prepareGoogleHolder(getHolder());
        getHolder().hideContent();
        if (isAdLoaded()) {
            updateHolderState();
        } else if (shouldLoadAd() && !isTimedOut()) {
            release();
        } else {
            reportError("loading");
        }
    }

    @Override
    public void onUnbind() {
        // Requests a load on unbind only when nothing is loaded and the last attempt did not fail,
        // so a failed placement is not retried from here.
        if (shouldLoadAd() && !isAdLoaded()) {
            requestLoad();
        }
    }

    @Override
    protected String getBannerName() {
        // Expects adDecorator to be set; the decorator supplies the rest of the text through
        // getExtraInfo.
        return "placementId: " + getPlacementId(getProvider()) + "\n" +
                adDecorator.getExtraInfo();
    }

    @Override
    public void clearHolder() {
        // Resets the Google-specific views before the base class drops the holder; the null check
        // covers a clear when nothing was bound.
        if (getHolder() != null) {
            prepareGoogleHolder(getHolder());
        }
        super.clearHolder();
    }

    @Override
    protected boolean isAdLoaded() {
        // Becomes true once handleNativeAdLoaded assigns the decorator; failures leave it false.
        return adDecorator != null;
    }

    @Override
    protected void performLoad() {
        // Video ads start muted, and because setReturnUrlsForImageAssets is true, image assets are
        // returned as URLs rather than being downloaded.
        final VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // A bottom-right position maps to 2 and any other position maps to 1 before the value is
        // passed to setAdChoicesPlacement.
        final int adChoicesPlacement = getAdChoicePosition() == AdChoicePosition.BOT_RIGHT ? 2 : 1;
        final NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(adChoicesPlacement)
                .build();

        log.d("loadAdInternal");
        final AdLoader.Builder builder = new AdLoader.Builder(getContext(), getPlacementId(getProvider()))
                .forNativeAd(nativeAdListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(createAdListener(getBannerIndex(), getMediationPosition()));
        // The request carries the key-value settings built by AdParamsKeysResolver.
        AdManagerAdRequest request = AdRequestFactory.Builder.Companion
                .newBuilder()
                .withSettings(paramsResolver.buildParams())
                .build().createRequest();

        // The prebid id of the banner's current provider is passed to the strategy, or null when
        // there is no current provider.
        String arbiterId = null;
        final AdsProvider provider = getBanner().getCurrentProvider();
        if (provider != null) {
            arbiterId = provider.getPrebidId();
        }

        // With prebid enabled, the strategy resolved for the context receives the arbiter id, the
        // request and a callback holding the builder and request; otherwise the ad is loaded
        // straight away.
        if (BuildVariantHelper.isPrebidEnabled()) {
            AdsLoaderStrategyResolver.resolve(getContext()).load(arbiterId, request, new AdLoadStrategyCallback(builder, request));
        } else {
            builder.build().loadAd(request);
        }


        // The request event is sent on both paths, right after the load is dispatched.
        MailAppDependencies.analytics(getContext()).adGooRequest(getBannerIndex(), getMediationPosition(), getPlacementId(getProvider()), getMailbox());
    }

    protected boolean shouldLoadAd() {
        // Stays false after a failure until a later onAdLoaded clears failedToLoad; while false,
        // onUnbind does not reload and bindContent reports an error.
        return !isAdLoaded() && !internalListener.failedToLoad;
    }

    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        // Uses the same scheme as FacebookBannerBinder: each field's state is the negation of
        // addMissingField, and the collected names are sorted and joined with commas, so a missing
        // icon and title give iconUrl,title. The icon is passed as a Uri, not a string.
        MissingFieldsInfo missingFieldsInfo = new MissingFieldsInfo();
        ArrayList<String> missingResources = new ArrayList<>();
        missingFieldsInfo.putFieldState("title", !addMissingField(missingResources, adDecorator.getSubject(), "title"));
        missingFieldsInfo.putFieldState("description", !addMissingField(missingResources, adDecorator.getSnippet(), "description"));
        missingFieldsInfo.putFieldState("ctaTitle", !addMissingField(missingResources, adDecorator.getCallToAction(), "ctaTitle"));
        missingFieldsInfo.putFieldState("iconUrl", !addMissingField(missingResources, adDecorator.getIcon(), "iconUrl"));
        Collections.sort(missingResources);
        missingFieldsInfo.setMissingResources(TextUtils.join(",", missingResources));
        return missingFieldsInfo;
    }

    /**
     * Wraps the ad first so the stylists and content providers built next read from it, and only
     * then calls onAdLoaded.
     */
    public void handleNativeAdLoaded(NativeAd nativeAd) {
        log.d("onNativeAdLoaded");

        adDecorator = new NativeAdDecorator(nativeAd);
        bindStylists();
        registerContentProviders();

        onAdLoaded();
    }

    protected void bindHolderAd() {
        // Video holders keep their own layout, while other holders get the native ad view moved
        // into them; logAdDetails also reports the view.
        final H holder = getHolder();

        if (!(holder instanceof GoogleVideoBannerHolder)) {
            reparentView(holder.getNativeAdView(), holder);
        }

        logAdDetails(adDecorator);
    }

    /**
     * Receives the loaded NativeAd and forwards it to the binder if the binder is still reachable.
     */
    final static class OnCommandCompleteListener implements NativeAd.OnNativeAdLoadedListener {
        private final WeakReference<GoogleBannerBinder> binderRef;

        private OnCommandCompleteListener(GoogleBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        private static void sendPaidEvent(final NativeAd nativeAd, final GoogleBannerBinder binder, final AdValue adValue) {
            // The micro value is divided by one million, so 2500000 micros give a revenue of 2.5
            // in currencyCode, which is then sent as a revenue event.
            float revenue = adValue.getValueMicros() / 1000000f;
            final String currencyCode = adValue.getCurrencyCode();

            AdEvent event = AdEventBuilder
                    .newRevenueBuilder(1, revenue, currencyCode)
                    .withAdFormat("native")
                    .withSource(nativeAd.getAdvertiser())
                    .withPlacementId(binder.getProvider().getPlacementId())
                    .build();

            MyTracker.trackAdEvent(event);
            log.d(String.format("ADMOB Paid event of value %d microcents in currency %s of precision %s occurred " +
                            "withResponse %s.",
                    adValue.getValueMicros(),
                    currencyCode,
                    adValue.getPrecisionType(),
                    nativeAd.getResponseInfo()));
        }

        public static void trackPaidEvent(NativeAd nativeAd, GoogleBannerBinder admobViewHolder, AdValue adValue) {
            sendPaidEvent(nativeAd, admobViewHolder, adValue);
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            final GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleNativeAdLoaded(nativeAd);
            // The decorator is installed first, and then the paid-event listener is attached to
            // the same ad together with the binder it reports for.
            nativeAd.setOnPaidEventListener(new NativePaidEventListener(nativeAd, binder));
        }
    }

    /**
     * One instance per binder. withPositions overwrites the positions and placement id before each
     * load, and failedToLoad persists across loads until a success resets it.
     */
    private static class AdInternalListener extends AdListener {
        private final WeakReference<GoogleBannerBinder> binderRef;
        private boolean failedToLoad;
        private int bannerPosition;
        private int mediationPosition;
        private String placementId;
        private String account;

        private AdInternalListener(GoogleBannerBinder binder, String account) {
            binderRef = new WeakReference<>(binder);
            this.account = account;
        }

        /**
         * Null when the binder has been collected or no ad has arrived, so click and impression
         * events may carry no source.
         */
        @Nullable
        String getAdvertiserName() {
            final GoogleBannerBinder binder = binderRef.get();
            return (binder != null && binder.adDecorator != null) ? binder.adDecorator.getAdvertiser() : null;
        }

        public int getBannerPosition() {
            return bannerPosition;
        }

        public int getMediationPosition() {
            return mediationPosition;
        }

        /**
         * Mutates and returns this same listener, so it can be passed straight to withAdListener.
         */
        public AdInternalListener withPositions(int bannerPosition, int mediationPosition, String placementId) {
            this.bannerPosition = bannerPosition;
            this.mediationPosition = mediationPosition;
            this.placementId = placementId;
            return this;
        }

        /**
         * Null once the binder has been collected.
         */
        Context getContext() {
            AbstractBannerBinder binder = binderRef.get();
            return binder == null ? null : binder.getContext();
        }

        @Override
        public void onAdClicked() {
            AdEvent event = AdEventBuilder
                    .newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(getAdvertiserName())
                    .withAdFormat("native")
                    .build();

            MyTracker.trackAdEvent(event);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log.d("onAdFailedToLoad errorCode = " + loadAdError.toString());
            failedToLoad = true;
            final GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.markLoadEnd();
            binder.getDataManager()
                    .getAdsManager()
                    .createTracker(binder.getLocationType())
                    .withBannerId(binder.getBanner().getBannersContent().getId())
                    .trackExternalProviderError();
            binder.reportError("loading");
            MailAppDependencies.analytics(getContext()).adGooReceiveError(loadAdError.toString(), getBannerPosition(), getMediationPosition(), binder.getLoadTimeText(), placementId, account);
        }

        @Override
        public void onAdImpression() {
            AdEvent event = AdEventBuilder
                    .newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(getAdvertiserName())
                    .withAdFormat("native")
                    .build();

            MyTracker.trackAdEvent(event);
        }

        @Override
        public void onAdLoaded() {
            // Clears the failure flag so shouldLoadAd allows loads again, then notifies the binder
            // and sends the success event with the positions captured by withPositions.
            failedToLoad = false;
            final GoogleBannerBinder binder = binderRef.get();
            if (binder != null) {
                binder.onAdLoaded();
                MailAppDependencies.analytics(getContext()).adGooReceiveOk(getBannerPosition(), getMediationPosition(), binder.getLoadTimeText(), placementId, account);
            }
        }

        @Override
        public void onAdOpened() {
            final GoogleBannerBinder binder = binderRef.get();
            if (binder != null) {
                binder.onAdOpenedInHolder();
                final AdLocation.Type locationType = binder.getLocationType();
                MailAppDependencies.analytics(getContext()).adInterstitialClickActionGoogle(locationType.name());
            }
        }
    }
}
