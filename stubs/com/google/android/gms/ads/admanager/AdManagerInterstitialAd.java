// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): an interstitial; none is served, so each load reports "no fill" to its callback.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        NoFill.report(callback);
    }
}
