/*
 * Binds a Facebook native ad into a banner holder as one external provider in the banner list.
 * performLoad asks the FacebookBannerAdDelegate to load, using a listener that holds the binder
 * weakly. Its load callback styles the delegate, registers the content providers and shows the
 * holder, while its error callback records the first error and reports it. bindContent later
 * chooses between releasing the slot, showing the ad and replaying the stored error, based on the
 * delegate's load state, the ad's validity and the timeout. lastError is shared state written only
 * on the error path.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.facebook.ads.sdk.FbAd;
import ru.pelraro.facebook.ads.sdk.FbAdError;
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "FacebookBannerBinder", logLevel = Level.D)
public class FacebookBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapterOld.BaseBannerHolder> {
    private static final Log log = Log.getLog(FacebookBannerBinder.class);
    /**
     * Owns the Facebook ad object; every title, body, icon and load-state query below goes through
     * it.
     */
    private final FacebookAdDelegate adDelegate;
    /**
     * Created once in the constructor and reused for each load; it reaches this binder only
     * through a weak reference.
     */
    private final OnCommandCompletedListener adListener;
    private final FacebookAppChecker appChecker;
    /**
     * Set only by the first handleAdError call and never cleared here, so later errors do not
     * overwrite it, and bindContent replays this one.
     */
    private FbAdError lastError;

    public FacebookBannerBinder(@NotNull Context context,
                                @NotNull AdvertisingBanner banner,
                                @NotNull AdLocation.Type locationType,
                                OnAdLoadCompleteListener adsLoadArbiter,
                                @NotNull OnBannerVisibleListener bannerVisibleListener,
                                FacebookViewFactory facebookViewFactory) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        // The placement id is resolved once here for the delegate, while the analytics and logging
        // calls below resolve it again on each use.
        appChecker = Locator.from(context).locate(FacebookAppChecker.class);
        adListener = new OnCommandCompletedListener(this);
        adDelegate = new FacebookBannerAdDelegate(context, banner, getPlacementId(), facebookViewFactory);
    }

    /**
     * Hands the stylist pipeline and the background resources to the delegate; handleAdLoaded
     * calls this before registerViews and bindNativeAd, so the content is styled before it is
     * shown.
     */
    private void requestAd() {
        adDelegate.applyStyle(getStylistPipeline(), getItemBackgroundRes(), getButtonBackgroundRes());
    }

    private void bindNativeAd() {
        // Does nothing when no holder is attached or the timeout has already fired, so a late load
        // does not show content in a slot that timed out.
        if (getHolder() != null && !isTimedOut()) {
            // The item root is moved into the holder and the content is shown, and only then is
            // the pending timeout cancelled, because the ad arrived in time.
            reparentView(getHolder().itemRoot, getHolder());
            getHolder().showContent();
            cancelTimeout();

            log.d("Subject : " + adDelegate.getTitle());
            log.d("Snippet : " + adDelegate.getBody());
            getHolder().contentView.setEnabled(isEnabled());
            getHolder().baseView.setEnabled(isEnabled());
            log.d("mNativeAd.getAdChoicesLinkUrl() = " + adDelegate.getAdChoicesLinkUrl());

            // A view is counted only after the content has been shown and its enabled state
            // applied.
            reportAdView("Facebook", getPlacementId());
        }
    }

    private void registerViews() {
        adDelegate.registerContentProviders(getContentProviderPipeline());
    }

    @NotNull
    private static String resolvePlacementId(@NotNull Context context, @Nullable AdsProvider provider) {
        if (provider != null) {
            final String placementId = provider.getPlacementId();
            if (!TextUtils.isEmpty(placementId)) {
                return placementId;
            }
        }
        return Distributors.from(context).getFacebookPlacementId(context);
    }

    private boolean hasError() {
        return lastError != null;
    }

    /**
     * Not cached: each call re-reads getProvider(), so analytics and the banner name use the
     * current provider.
     */
    @Keep
    private String getPlacementId() {
        return resolvePlacementId(getContext(), getProvider());
    }

    private boolean isNotLoaded() {
        return !adDelegate.isLoaded();
    }

    /**
     * Reached from the delegate's click callback and expects a holder to be attached, since
     * getHolder() is used without a check.
     */
    private void handleAdClick() {
        log.d("onAdClicked");
        getHolder().reportClick();
    }

    /**
     * Reports the failure to the ads manager's tracker for this location and banner id;
     * handleAdError calls it only for the first error.
     */
    private void reportLoadFailure() {
        ((MailApplication) getContext().getApplicationContext()).getDataManager().getAdsManager()
                .createTracker(getLocationType())
                .withBannerId(getBanner().getBannersContent()
                        .getId()).trackExternalProviderError();
    }

    @Override
    protected void bindContent() {
        // Checks three cases in order. An unloaded delegate releases the slot, and a valid ad
        // before the timeout is shown. Otherwise a stored error is replayed through handleAdError,
        // which re-sends analytics and reportError but not the tracker. A loaded but invalid ad
        // with no error leaves the holder as it is.
        if (isNotLoaded()) {
            release();
        } else if (hasValidAd() && !isTimedOut()) {
            bindNativeAd();
        } else if (hasError()) {
            handleAdError(lastError);
        }
    }

    @Override
    public void onUnbind() {
        // Starts a load when the holder is detached and the delegate has nothing yet, preparing
        // the ad for the next bind.
        if (!adDelegate.isLoaded()) {
            requestLoad();
        }
    }

    @Override
    protected String getBannerName() {
        // Built for diagnostics from the delegate's current fields; a null icon prints as null
        // instead of being dereferenced.
        return "placementId: " + getPlacementId() + "\n" +
                "title: " + adDelegate.getTitle() + "\n" +
                "body: " + adDelegate.getBody() + "\n" +
                "btnTitle: " + adDelegate.getCallToAction() + "\n" +
                "iconUrl: " + (adDelegate.getAdIcon() != null ? adDelegate.getAdIcon().getUrl() : null) + "\n" +
                "choicesLinkUrl: " + adDelegate.getAdChoicesLinkUrl() + "\n" +
                "id: " + adDelegate.getId() + "\n" +
                "socialContext: " + adDelegate.getSocialContext();
    }

    @Override
    public void clearHolder() {
        // The delegate's view registration is removed before the base class drops the holder,
        // while the holder is still reachable.
        adDelegate.unregisterView();
        super.clearHolder();
    }

    @Override
    protected boolean isAdLoaded() {
        // Needs both a loaded delegate and a valid ad; a loaded but invalid ad counts as not
        // loaded.
        return adDelegate.isLoaded() && hasValidAd();
    }

    @Override
    protected void performLoad() {
        // The request analytics event is sent right after the load is dispatched, with the
        // placement id resolved again.
        adDelegate.loadAd(adListener);
        MailAppDependencies.analytics(getContext()).adFbRequestEvent(getBannerIndex(), getMediationPosition(), getPlacementId(), getMailbox());
    }

    protected boolean hasValidAd() {
        return adDelegate.isAdValid();
    }

    public void onAdImpression() {
    }

    /**
     * markLoadEnd comes first, so getLoadTimeText in the analytics call covers the whole load.
     * Styling and content providers are set up before bindNativeAd shows the holder, and
     * onAdLoaded notifies the base class only after that.
     */
    public void handleAdLoaded() {
        log.d("onAdLoaded");
        markLoadEnd();
        requestAd();
        registerViews();
        bindNativeAd();
        onAdLoaded();
        MailAppDependencies.analytics(getContext())
                .adFbReceiveOk(getBannerIndex(), getMediationPosition(), getLoadTimeText(), getPlacementId(), getMailbox());
    }

    public void handleAdError(FbAdError error) {
        // Analytics and reportError run on every call, including replays from bindContent, while
        // lastError, the warning log and the tracker report happen only the first time. For
        // example, a first error followed by a rebind sends two analytics events but only one
        // tracker report.
        markLoadEnd();
        MailAppDependencies.analytics(getContext()).adFbReceiveError(error.getErrorMessage(), getBannerIndex(), getMediationPosition(), getLoadTimeText(), getPlacementId(), getMailbox());
        if (!hasError()) {
            log.w("onError: errorCode = " + error.getErrorCode() + ", errorMessage = " + error.getErrorMessage());
            lastError = error;
            reportLoadFailure();
            log.d("Ad error value: " + adDelegate.getAdErrorValue());
        }
        log.d("getPlacementId: " + getPlacementId());
        reportError("loading" + error.getErrorMessage());
    }

    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        // Each text field's state is stored as the negation of addMissingField, whose true result
        // the code treats as a missing value added to missingResources. A null icon records adIcon
        // and skips iconUrl; otherwise only the icon URL is checked. The names are sorted and
        // joined with commas, so a missing title and ctaTitle give ctaTitle,title.
        MissingFieldsInfo missingFieldsInfo = new MissingFieldsInfo();
        ArrayList<String> missingResources = new ArrayList<>();
        missingFieldsInfo.putFieldState("title", !addMissingField(missingResources, adDelegate.getTitle(), "title"));
        missingFieldsInfo.putFieldState("description", !addMissingField(missingResources, adDelegate.getBody(), "description"));
        missingFieldsInfo.putFieldState("ctaTitle", !addMissingField(missingResources, adDelegate.getCallToAction(), "ctaTitle"));
        if (adDelegate.getAdIcon() == null) {
            missingResources.add("adIcon");
            missingFieldsInfo.putFieldState("adIcon", Boolean.FALSE);
        } else {
            missingFieldsInfo.putFieldState("iconUrl", !addMissingField(missingResources, adDelegate.getAdIcon().getUrl(), "iconUrl"));
        }
        missingFieldsInfo.putFieldState("choicesLinkUrl", !addMissingField(missingResources, adDelegate.getAdChoicesLinkUrl(), "choicesLinkUrl"));
        Collections.sort(missingResources);
        missingFieldsInfo.setMissingResources(TextUtils.join(",", missingResources));
        return missingFieldsInfo;
    }

    @Override
    protected boolean isRecyclable() {
        final ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        // Recyclable when the configuration disables the Facebook app check, or when the check is
        // on and the app is installed.
        return !repository.getConfiguration().isFacebookAppCheckEnabled() || appChecker.isFacebookAppInstalled();
    }

    /**
     * Holds the binder weakly so a pending ad callback does not keep it reachable; each callback
     * returns silently once the binder has been collected.
     */
    private static class OnCommandCompletedListener implements FbNativeAdListener {
        private final WeakReference<FacebookBannerBinder> binderRef;

        private OnCommandCompletedListener(FacebookBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onAdLoaded(FbAd ad) {
            final FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }

        @Override
        public void onAdClicked(FbAd ad) {
            final FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdClick();
        }

        @Override
        public void onLoggingImpression(FbAd ad) {
            final FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdImpression();
        }

        @Override
        public void onError(FbAd ad, FbAdError error) {
            final FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdError(error);
        }
    }
}
