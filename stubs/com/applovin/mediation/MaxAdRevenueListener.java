// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
