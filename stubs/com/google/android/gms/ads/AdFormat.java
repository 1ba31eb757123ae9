// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central).
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, NATIVE
}
