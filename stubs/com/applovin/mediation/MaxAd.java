// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central): a loaded ad (none is served here).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    MaxAdFormat getFormat();
    String getAdUnitId();
    String getNetworkName();
    String getNetworkPlacement();
    String getPlacement();
    String getDspName();
    MaxAdWaterfallInfo getWaterfall();
    MaxNativeAd getNativeAd();
}
