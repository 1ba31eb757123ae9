/*
 * Binds a myTarget native ad into a banner list item and reports its lifecycle to analytics.
 * Loading starts in performLoad, which asks FacebookBidderTokenHolder for a token;
 * BidderTokenListener hands the token back to requestAd, which starts the ad load with a
 * TargetNativeAdListener. That listener routes load, error, show and click callbacks back into
 * this binder, where adLoaded and requestFailed record the outcome. bindContent reads those flags
 * to bind the ad, report an error or show the placeholder, and the stylist and content-provider
 * pipelines fill whichever holder type is bound.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.dependencies.AdEntryPointKt;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd;
import ru.pelraro.logic.content.ad.mtbanners.MyTargetBannerAd;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.AdChoicePosition;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBidderTokenHolder;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

public class MyTargetBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapterOld.BaseBannerHolder> {
    /**
     * Holds this binder only weakly and is the listener passed to loadAd in requestAd.
     */
    private final TargetNativeAdListener adListener;
    private final FacebookBidderTokenHolder bidderTokenHolder;
    private final InteractedMyTargetAd ad;
    private final AdAnalyticSender analyticSender;
    /**
     * Set once the ad reports a successful load, even when no holder is attached yet, so a later
     * bindContent can still bind it.
     */
    private boolean adLoaded;
    /**
     * Set by onRequestError, whether the error came from the ad callback or from an unparsable
     * placement id; bindContent checks it only after the loaded case.
     */
    private boolean requestFailed;

    /**
     * Each binder builds its own ad object and analytic sender from the context; the listener is
     * created here so requestAd can reuse it.
     */
    public MyTargetBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type, OnAdLoadCompleteListener adsLoadArbiter, @NotNull OnBannerVisibleListener bannerVisibleListener, @NotNull FacebookBidderTokenHolder bidderTokenHolder) {
        super(context, banner, type, adsLoadArbiter, bannerVisibleListener);
        this.bidderTokenHolder = bidderTokenHolder;
        adListener = new TargetNativeAdListener(this);
        ad = new MyTargetBannerAd(AdEntryPointKt.createMyTargetBannerCache(context));
        analyticSender = AdEntryPointKt.createAdAnalyticSender(context);
    }

    /**
     * Static entry point used by BidderTokenListener, since requestAd itself is private.
     */
    public static void requestAdWithToken(MyTargetBannerBinder binder, String token) {
        binder.requestAd(token);
    }

    @SuppressWarnings("unchecked")
    private void registerStylists() {
        getStylistPipeline()
                .add(BannersAdapterOld.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext()).withItemBackground(getItemBackgroundRes()).withButtonBackground(getButtonBackgroundRes()))
                .add(BannersAdapterOld.BigBannerHolder.class, BannerWithPaddingStylist.create(getBanner(), getContext()));
    }

    private String getPlacementId() {
        return getProvider().getPlacementId();
    }

    /**
     * Does nothing without a holder. Because bindContent calls it only when isAdLoaded() is true,
     * both setEnabled calls pass true here.
     */
    private void bindLoadedAd() {
        if (getHolder() != null) {
            notifyVisible(getHolder());

            cancelTimeout();
            getHolder().installView.setEnabled(isAdLoaded());
            getHolder().baseView.setEnabled(isAdLoaded());

            reportAdView(getProvider().getType().name(), getPlacementId());
            // showContent makes every optional view visible first; the content providers
            // dispatched afterwards hide the ones whose data is empty, so this order must be kept.
            getHolder().showContent();
            registerStylists();
            registerContentProviders();
            getStylistPipeline().dispatch(getHolder()); getContentProviderPipeline().dispatch(getHolder());
        }
    }

    @SuppressWarnings("unchecked")
    private void registerContentProviders() {
        getContentProviderPipeline()
                .addProvider(MyTargetBannerHolderNew.class, new MyTargetBannerContentProviderNew(ad, getBanner()))
                .addProvider(MyTargetBigBannerHolder.class, MyTargetBigBannerContentProvider.create(ad));
    }

    private boolean isRequestFailed() {
        return requestFailed;
    }

    /**
     * The token is attached as a custom parameter before loading. An ad-choice position of
     * BOT_RIGHT maps to 2, any other position to 0.
     */
    private void requestAd(String bidderToken) {
        ad.setCustomParam("fb_buyeruid", bidderToken);
        int choicePos = 0;
        if (getAdChoicePosition() == AdChoicePosition.BOT_RIGHT) {
            choicePos = 2; // icon at bottomRight
        }
        int placeId;
        // The placement id is stored as text but the ad needs an int: "12345" loads placement
        // 12345, while "abc" produces the error "Invalid placementId = abc" and neither a load nor
        // a request event.
        try {
            placeId = Integer.parseInt(getPlacementId());
        } catch (NumberFormatException e) {
            onRequestError("Invalid placementId = " + getPlacementId());
            return;
        }
        ad.loadAd(placeId, adListener, getContext().getApplicationContext(), getProvider(), choicePos, getBannerIndex());
        MailAppDependencies.analytics(getContext())
                .adMTRequest(getBannerIndex(), getMediationPosition(), getPlacementId(), getMailbox());
    }

    private boolean isNotLoading() {
        return !ad.isLoading();
    }

    private void onAdClick(String navigationType) {
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.CLICK, getHolder(), getMailbox(), 0L);
        MailAppDependencies.analytics(getContext())
                .adMTBannerClick(getBannerIndex(), getMediationPosition(), ad.getAdSource(), getPlacementId(), navigationType, getMailbox());
    }

    /**
     * Marks the request failed, logs it with the elapsed load time, closes load timing and reports
     * a loading error.
     */
    private void onRequestError(String error) {
        requestFailed = true;
        MailAppDependencies.analytics(getContext())
                .adMTRequestError(error, getBannerIndex(), getMediationPosition(), ad.getAdSource(), getLoadTimeText(), getPlacementId(), getMailbox());
        markLoadEnd();
        reportError("loading");
    }

    @Override
    protected void handleAdLoaded() {
        // The flag is set before the holder check so the loaded state is kept when no holder is
        // bound; in that case load timing and the success event are skipped.
        adLoaded = true;
        if (getHolder() == null) {
            return;
        }

        // Load timing ends before the success event so getLoadTimeText covers the load, and both
        // pipelines are filled before super.handleAdLoaded() runs.
        markLoadEnd();
        registerStylists();
        registerContentProviders();
        super.handleAdLoaded();
        MailAppDependencies.analytics(getContext())
                .adMTRequestOk(getBannerIndex(), getMediationPosition(), ad.getAdSource(), getLoadTimeText(), getPlacementId(), getMailbox());

    }

    private void onAdShown(String navigationType) {
        MailAppDependencies.analytics(getContext())
                .adMTBannerShown(getBannerIndex(), getMediationPosition(), ad.getAdSource(), getPlacementId(), navigationType, getMailbox());
    }

    @NonNull
    private String buildAdDescription(InteractedMyTargetAd nativeAd) {
        return "placementId: " + getPlacementId() + "\n" +
                "title: " + nativeAd.getTitle() + "\n" +
                "body: " + nativeAd.getDescription() + "\n" +
                "btnTitle: " + nativeAd.getCtaTitle() + "\n" +
                "iconUrl: " + nativeAd.getIconUrl() + "\n" +
                "imageUrl: " + nativeAd.getImageUrl() + "\n" +
                "rating: " + nativeAd.getRating();
    }

    @Override
    public void onHolderBound(BannersAdapterOld.BannerHolder holder) {
        BannersAdapterOld.BaseBannerHolder stubHolder;
        if (holder instanceof BannersAdapterOld.BaseBannerHolder) {
            stubHolder = (BannersAdapterOld.BaseBannerHolder) holder;
        } else {
            stubHolder = getHolder();
            String holderName = (holder != null ? holder.getClass().getName() : "null");
            Assertions.createAsserterIfEnabled(getContext(), "BannersAdapter.BannerHolder asserter")
                    .report("BannerHolder is " + holderName, Descriptions.composite(Descriptions.constant("Target banner " + getBanner().toStringForAsserter()),
                            Descriptions.constant("Current provider " + getBannerName())));
        }

        // The ad is attached to the item root only once it has loaded.
        if (isAdLoaded()) {
            ad.registerView(stubHolder.itemRoot);
        }
    }

    @Override
    protected void bindContent() {
        if (isNotLoading()) {
            release();
        } else if (isAdLoaded() && !isTimedOut()) {
            bindLoadedAd();
        } else if (isRequestFailed()) {
            reportError("loading");
        } else if (!isAdLoaded()) {
            getHolder().hideContent();
        }
    }

    @Override
    public void onUnbind() {
        if (isNotLoading()) {
            requestLoad();
        }
    }

    @Override
    protected String getBannerName() {
        // Uses the detailed description while ad.isLoading() is true and "ads_not_found"
        // otherwise.
        return ad.isLoading() ? buildAdDescription(ad) : "ads_not_found";
    }

    @Override
    public void clearHolder() {
        // The ad is detached from its view before the base class drops the holder.
        ad.unregisterView();
        super.clearHolder();
    }

    @Override
    protected boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    protected void performLoad() {
        bidderTokenHolder.getToken(new BidderTokenListener(this));
    }

    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        AbstractBannerBinder.MissingFieldsInfo info = new AbstractBannerBinder.MissingFieldsInfo();
        List<String> missingResources = new ArrayList<>();
        String title = ad.getTitle().equals("") ? null : ad.getTitle();
        info.putFieldState("title", !addMissingField(missingResources, title, "title"));
        String descriptionAndDomain = ad.getBestDescription().equals("") ? null : ad.getBestDescription();
        info.putFieldState("descriptionDisclaimerDomain", !addMissingField(missingResources, descriptionAndDomain, "descriptionDisclaimerDomain"));
        String ctaTitle = ad.getCtaTitle().equals("") ? null : ad.getCtaTitle().toString();
        info.putFieldState("ctaTitle", !addMissingField(missingResources, ctaTitle, "ctaTitle"));
        String iconUrl = ad.getIconUrl().equals("") ? null : ad.getIconUrl();
        info.putFieldState("iconUrl", !addMissingField(missingResources, iconUrl, "iconUrl"));
        String description = ad.getDescription().equals("") ? null : ad.getDescription().toString();
        info.putFieldState("description", !addMissingField(missingResources, description, "description"));
        String disclaimer = ad.getDisclaimer().equals("") ? null : ad.getDisclaimer();
        info.putFieldState("disclaimer", !addMissingField(missingResources, disclaimer, "disclaimer"));
        String domain = ad.getDomain().equals("") ? null : ad.getDomain();
        info.putFieldState("domain", !addMissingField(missingResources, domain, "domain"));
        // Names are sorted before joining, so missing "title" and "domain" give "domain,title"
        // whatever order they were checked in.
        Collections.sort(missingResources);
        info.setMissingResources(TextUtils.join(",", missingResources));
        return info;
    }

    /**
     * Forwards ad callbacks to the binder, which is held through a WeakReference so this listener
     * does not keep the binder reachable.
     */
    private static class TargetNativeAdListener implements InteractedMyTargetAd.AdLoadingListener {
        private final WeakReference<MyTargetBannerBinder> binderRef;

        public TargetNativeAdListener(MyTargetBannerBinder binder) {
            this.binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onBannerClick(String navigationType) {
            // Every callback first resolves the reference and silently drops the event once the
            // binder has been collected.
            MyTargetBannerBinder binder = this.binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdClick(navigationType);
        }

        @Override
        public void onAdError(String error) {
            MyTargetBannerBinder binder = this.binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onRequestError(error);
        }

        @Override
        public void onBannerShow(String navigationType) {
            MyTargetBannerBinder binder = this.binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdShown(navigationType);
        }

        @Override
        public void onAdLoaded() {
            MyTargetBannerBinder binder = this.binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }
    }
}
