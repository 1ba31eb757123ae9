// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): an Ad Manager banner view; no ad is served, so each load reports "no fill" to its AdListener.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

public final class AdManagerAdView extends FrameLayout {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }
    public AdSize[] getAdSizes() { return adSizes; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public AdListener getAdListener() { return adListener; }

    public void loadAd(AdManagerAdRequest request) {
        if (adSizes == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (adListener != null && !destroyed) {
            NoFill.report(adListener);
        }
    }

    /**
     * Empty here, whereas the SDK pauses the view's ad processing, such as refreshing, until
     * resume is called.
     */
    public void pause() {
    }

    /**
     * Empty as well, so it restarts nothing that pause stopped.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
