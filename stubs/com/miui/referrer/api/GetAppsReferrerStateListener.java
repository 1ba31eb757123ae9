// Stand-in for Xiaomi's GetApps referrer API (com.miui.referrer:homereferrer, not served by Maven Central or
// Google's Maven). AppsFlyer's SDK implements this listener; the JVM loads it when AppsFlyer starts, where
// Android's runtime would not. No GetApps client is here, so AppsFlyer finds none and never calls it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
