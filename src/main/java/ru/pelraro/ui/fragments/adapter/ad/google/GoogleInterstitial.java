/*
 * Loads and shows a full-screen Google Ad Manager interstitial for one placement. load builds a
 * request from AdParamsKeysResolver settings and posts an InterstitialLoadTask on the main thread.
 * The static callLoadWithPrebid and callLoadDirect give outside code a way into the two private
 * loading paths. The direct path stores the loaded ad and attaches GoogleAdListener, which clears
 * the ad once shown and reports closing through notifyClosed. show does nothing until an ad is
 * stored.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory;
import ru.pelraro.ui.fragments.adapter.ad.ExternalInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GoogleInterstitial")
public class GoogleInterstitial extends ExternalInterstitial {
    /**
     * Bound to the main looper, so the load task runs on the UI thread whatever thread calls load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final Log log = Log.getLog(GoogleInterstitial.class);
    private final String placementId;
    private Activity activity;
    private AdManagerInterstitialAd interstitialAd;

    public GoogleInterstitial(Activity activity, Interstitial interstitial,
                              OnInterstitialLoadListener listener) {
        super(activity, interstitial, listener);
        this.activity = activity;
        // The placement id is taken once from the interstitial's current provider. A later switch
        // of provider does not change it.
        this.placementId = GoogleBannerBinder.getPlacementId(interstitial.getCurrent());
    }

    public static void callLoadWithPrebid(GoogleInterstitial googleInterstitial, AdManagerAdRequest adRequest) {
        googleInterstitial.loadWithPrebid(adRequest);
    }

    public static void callLoadDirect(GoogleInterstitial googleInterstitial, AdManagerAdRequest adRequest) {
        googleInterstitial.loadDirect(adRequest);
    }

    private void loadDirect(AdManagerAdRequest adRequest) {
        loadFromGoogle(adRequest);
    }

    /**
     * The prebid id is null when the banner has no current provider. The load goes through
     * whatever strategy AdsLoaderStrategyResolver picks, and InterstitialLoadCallback receives the
     * result.
     */
    private void loadWithPrebid(AdManagerAdRequest adRequest) {
        AdsProvider current = getBanner().getCurrent();
        String prebidId = current != null ? current.getPrebidId() : null;
        AdsLoaderStrategyResolver.resolve(getContext()).load(prebidId, adRequest, new InterstitialLoadCallback(this, adRequest));
    }

    private void loadFromGoogle(AdManagerAdRequest adRequest) {
        AdManagerInterstitialAd.load(activity, placementId, adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                super.onAdLoaded(ad);
                // The ad is stored before the listener is notified, so a show triggered by that
                // listener finds it.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new GoogleAdListener());
                log.d("onAdLoaded");
                OnAdLoadCompleteListener listener = getListener();
                // A cancelled load still keeps the ad but tells no listener.
                if (listener != null && !isCancelled()) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                log.d("onAdFailedToLoad " + loadAdError.toString());
                OnAdLoadCompleteListener listener = getListener();
                if (listener != null && !isCancelled()) {
                    listener.onAdLoadFailed();
                }
                // The error is sent to analytics even when the load was cancelled or no listener
                // is set.
                MailAppDependencies.analytics(getContext()).adInterstitialErrorGoogle(loadAdError.toString(), new AdLocationEvaluator().evaluate(getBanner()));
            }
        });
    }

    @Override
    public void load() {
        AdManagerAdRequest adRequest = AdRequestFactory.Builder.Companion.newBuilder().withSettings(new AdParamsKeysResolver(activity).buildParams()).build().createRequest();
        // Posting defers the request until the main loop runs it, so load returns at once.
        handler.post(new InterstitialLoadTask(this, adRequest));
    }

    @Override
    public void show() {
        // Read once into a local, so the null check and the show use the same reference.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show(activity);
        }
    }

    private class GoogleAdListener extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            log.d("onAdClosed");
            // Closing is reported to the base class through notifyClosed.
            notifyClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared as soon as the ad is shown, so a second show call does nothing until another
            // load completes.
            interstitialAd = null;

            MailAppDependencies.analytics(getContext()).adInterstitialViewGoogle(new AdLocationEvaluator().evaluate(getBanner()));
        }
    }
}
