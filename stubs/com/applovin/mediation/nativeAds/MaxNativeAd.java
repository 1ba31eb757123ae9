// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central): the native part of a loaded ad (none is served here).
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public abstract class MaxNativeAd {
    public abstract String getTitle();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract MaxNativeAdImage getIcon();
    public abstract View getOptionsView();

    public abstract static class MaxNativeAdImage {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
    }
}
