// Stand-in for MyTracker's attribution (com.my.tracker, not served by Maven Central): a deferred deeplink.
package com.my.tracker;

public final class MyTrackerAttribution {
    private final String deeplink;

    public MyTrackerAttribution(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
