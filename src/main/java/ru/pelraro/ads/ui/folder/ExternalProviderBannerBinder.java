/*
 * Runs one outside-provider ad load per binder. bindHolder goes through refreshState, updateAd and
 * loadOrBind, which binds an already loaded ad or calls requestLoad, then shows loading while no
 * ad is there. requestLoad runs once: it stamps the start time, posts the timeout on the main
 * looper for the provider's delay, and calls loadAd, which ends in requestAd for subclasses to
 * override. Success comes through notifyLoaded and failure through notifyFailed, or its aliases
 * and onTimeout. Both stamp the end time and cancel the timeout. The loadRequested, loaded and
 * failed flags drive getState, and the two time stamps give the load time that BinderAnalytics
 * reports.
 */
package ru.pelraro.ads.ui.folder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.OnAdLoadCompleteListener;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.utils.LoadAdsTimeFormatter;

/**
 * Base binder for ads of outside providers: the ad is loaded once per binder, bound when it
 * arrives, and the result is told to the load-complete listener (the adapter), which drops a
 * banner whose load failed. A load that does not end within the provider's delay timeout fails.
 */
public abstract class ExternalProviderBannerBinder<H extends BannersAdapter.FolderBannerHolder>
        extends AbstractBannerBinder<H> {

    /**
     * Cleared by the first notifyFailed, so the listener hears of a failure once. After that, a
     * later notifyLoaded no longer reaches it either.
     */
    @Nullable
    private OnAdLoadCompleteListener loadCompleteListener;
    private final LoadAdsTimeFormatter timeFormatter = new LoadAdsTimeFormatter();
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is posted and removed, so removeCallbacks in markLoadEnd and release
     * cancels exactly this pending timeout.
     */
    private final Runnable timeoutRunnable = new ExternalProviderBannerRunnable(this);
    private final BinderAnalytics analytics = new BinderAnalytics();

    /**
     * -1 means not stamped; getLoadTimeText treats any negative stamp as no measurement.
     */
    private long loadStartTime = -1;
    private long loadEndTime = -1;
    /**
     * Set once and never reset, so each binder starts the provider request and arms the timeout at
     * most once.
     */
    private boolean loadRequested;
    private boolean loaded;
    /**
     * Set by notifyFailed and cleared by notifyLoaded. onTimeout checks it, so a load that already
     * failed is not failed again.
     */
    private boolean failed;
    /**
     * Counted by showCount for the current holder only, and read only by toDebugString.
     */
    private int impressions;

    protected ExternalProviderBannerBinder(@NonNull Context context, @NonNull FolderBanner banner,
                                           @NonNull AdAnalytics adAnalytics,
                                           @Nullable OnAdLoadCompleteListener loadCompleteListener,
                                           @NonNull OnBannerVisibleListener visibleListener) {
        super(context, banner, adAnalytics, visibleListener);
        this.loadCompleteListener = loadCompleteListener;
    }

    @Override
    protected void bindHolder() {
        refreshState();
    }

    protected void refreshState() {
        updateAd();
    }

    protected void updateAd() {
        loadOrBind();
    }

    /**
     * A loaded ad is bound; otherwise the load is requested (once) and loading is shown.
     */
    protected void loadOrBind() {
        // A rebind of a loaded ad binds directly. Otherwise requestLoad, which returns at once on
        // the second and later calls, leaves the first request running.
        if (hasLoadedAd()) {
            onBannerBound();
        } else {
            requestLoad();
        }
        // Runs after both paths. If the load finished synchronously inside requestLoad,
        // hasLoadedAd is already true and no loading is shown.
        showAd();
    }

    protected void showAd() {
        if (!hasLoadedAd()) {
            showLoading();
        }
    }

    /**
     * Starts the load once per binder and arms the timeout.
     */
    protected final void requestLoad() {
        // A rebind, such as after the row is recycled, must not start a second request or post a
        // second timeout.
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        loadStartTime = System.currentTimeMillis();
        // Posted before loadAd, so a request that fails synchronously (e.g. one whose requestAd
        // calls notifyFailed) still finds the timeout and removes it through markLoadEnd.
        handler.postDelayed(timeoutRunnable, getAdProvider().getDelayTimeout());
        loadAd();
    }

    protected void tryLoadBanner() {
        requestLoad();
    }

    protected void loadAd() {
        loadAdInternal();
    }

    protected void loadAdInternal() {
        requestAd();
    }

    protected void requestAd() {
        // A subclass that does not override requestAd, or the step before it, throws on its first
        // load.
        throw new IllegalStateException(getClass().getSimpleName() + " has no ad request");
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected boolean isAdLoaded() {
        return isLoaded();
    }

    protected boolean hasLoadedAd() {
        return isAdLoaded();
    }

    private void markLoadEnd() {
        // Any outcome cancels the timeout. With a start at 1000 and an end at 1450, the load time
        // is 450.
        loadEndTime = System.currentTimeMillis();
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The ad arrived: the banner counts as loaded and the listener hears of it.
     */
    protected void notifyLoaded() {
        markLoadEnd();
        loaded = true;
        failed = false;
        // The banner's own loaded flag follows the binder's, so code that sees only the banner
        // knows the result.
        getBanner().setLoaded(true);
        OnAdLoadCompleteListener listener = loadCompleteListener;
        if (listener != null) {
            // The listener is kept on success, so it stays available for a later failure notice.
            listener.onBannerLoaded(getBanner());
        }
    }

    protected void notifyLoadComplete() {
        notifyLoaded();
    }

    /**
     * The load failed: the banner counts as not loaded and the listener, told once, drops it.
     */
    protected void notifyFailed(String reason) {
        markLoadEnd();
        failed = true;
        getBanner().setLoaded(false);
        getAdAnalytics().badAdBindError(reason);
        OnAdLoadCompleteListener listener = loadCompleteListener;
        if (listener != null) {
            // Cleared before the call, so a nested notifyFailed reached from within the listener
            // finds null and does not notify twice.
            loadCompleteListener = null;
            listener.onBannerUpdated(getBanner());
        }
    }

    protected void notifyError(String reason) {
        notifyFailed(reason);
    }

    protected void onLoadFailed(String reason) {
        notifyFailed(reason);
    }

    protected void reportLoadError(String reason) {
        notifyFailed(reason);
    }

    static void runPostedAction(ExternalProviderBannerBinder<?> binder) {
        binder.onTimeout();
    }

    void onTimeout() {
        // A timeout that fires after success, after a failure, or before any request does nothing.
        // For example, with a request at 0, a delay timeout of 3000 and no answer, the binder
        // fails with "timeout" at 3000.
        if (loadRequested && !hasLoadedAd() && !failed) {
            notifyFailed("timeout");
        }
    }

    @Override
    public void release() {
        // Removes the pending timeout so it cannot fail the banner after the binder is released.
        handler.removeCallbacks(timeoutRunnable);
        super.release();
    }

    /**
     * One more impression of the bound ad.
     */
    protected void showCount(@NonNull H holder) {
        // Only the holder currently attached to this binder counts, so a call with a recycled
        // holder that now shows another banner is ignored.
        if (holder == getHolder()) {
            impressions++;
        }
    }

    public String getState() {
        // Checked in this order, so a binder that failed reports "failed" even though
        // loadRequested is still true.
        if (failed) {
            return "failed";
        } else if (hasLoadedAd()) {
            return "loaded";
        } else if (loadRequested) {
            return "loading";
        }
        return "idle";
    }

    protected String getLoadTimeText() {
        // With a start of 1000 and an end of 1450, the formatter gets 450. If either stamp is
        // missing, for example while still loading, it gets 0.
        if (loadStartTime < 0 || loadEndTime < 0) {
            return timeFormatter.format(0);
        }
        return timeFormatter.format(loadEndTime - loadStartTime);
    }

    protected String getAnalyticsLabel() {
        return getLoadTimeText();
    }

    /**
     * Version name of the app build the provider's SDK is bundled in.
     */
    protected String getProviderSdkVersion() {
        try {
            // Reads the versionName of the app's own package, and falls back to an empty text if
            // the package info cannot be found.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String toDebugString() {
        return super.toDebugString()
                + "\nstate=" + getState()
                + "\nload time=" + getLoadTimeText()
                + "\nimpressions=" + impressions;
    }

    public BinderAnalytics getAnalytics() {
        return analytics;
    }

    public BinderAnalytics getAnalyticsImpl() {
        return analytics;
    }

    /**
     * The binder's load events, reported to AdAnalytics with the banner's position, mediation
     * position and the load time of this binder.
     */
    public class BinderAnalytics {

        /**
         * Read from the banner at each call, so reports follow the banner's current position.
         */
        private int position() {
            return getBanner().getPosition();
        }

        private int mediation() {
            return getBanner().getMediationPosition();
        }

        /**
         * Uses the position values passed in, not the banner's, for both numbers.
         */
        public void reportRequest(int position, int mediationPosition, String placementId) {
            getAdAnalytics().reportMediationStart(position, mediationPosition, placementId);
        }

        public void onAdRequested(int position, String providerType, String placementId) {
            // The position comes from the caller, but the mediation position comes from the
            // banner.
            getAdAnalytics().reportAdSourceEvent(position, mediation(), providerType, placementId, "request");
        }

        public void logAdShown(String slotId, String eventType, String placementId) {
            getAdAnalytics().reportAdSourceEvent(position(), mediation(), eventType, placementId, "shown");
            getAdAnalytics().logBannerParameters(slotId, "shown " + eventType);
        }

        public void logAdLoaded(String slotId, String eventType, String state, String placementId) {
            // getLoadTimeText is read at call time, so a report made before the load ends carries
            // the formatted 0.
            getAdAnalytics().reportLoadSuccess(position(), mediation(), eventType, getLoadTimeText(), placementId);
            getAdAnalytics().logBannerParameters(slotId, "loaded " + eventType + " in state " + state);
        }

        public void logLoadError(String reason, String slotId, String eventType, String state, String placementId) {
            getAdAnalytics().reportLoadFailure(reason, position(), mediation(), eventType, getLoadTimeText(), placementId);
            getAdAnalytics().logBannerParameters(slotId, "load error " + eventType + " in state " + state);
        }

        public void onAdClicked(int position, String providerType, String adId, String placementId, String adType) {
            getAdAnalytics().reportAdSourceEvent(position, mediation(), providerType, placementId, "click " + adType);
            getAdAnalytics().logBannerDetails(adId, "click " + adType);
        }

        public void onAdShown(int position, String providerType, String adId, String placementId, String adType) {
            getAdAnalytics().reportAdSourceEvent(position, mediation(), providerType, placementId, "shown " + adType);
            getAdAnalytics().logBannerDetails(adId, "shown " + adType);
        }

        public void onAdFailed(String reason, int position, String providerType, String adId, String sdkVersion, String placementId) {
            getAdAnalytics().reportLoadFailure(reason, position, mediation(), providerType, getLoadTimeText(), placementId);
            getAdAnalytics().logBannerDetails(adId, "failed with sdk " + sdkVersion + ": " + reason);
        }

        public void onAdLoaded(int position, String providerType, String adId, String sdkVersion, String placementId) {
            getAdAnalytics().reportLoadSuccess(position, mediation(), providerType, getLoadTimeText(), placementId);
            getAdAnalytics().logBannerDetails(adId, "loaded with sdk " + sdkVersion);
        }
    }
}
