// Stand-in for MyTracker's config (com.my.tracker, not served by Maven Central): keeps the settings it is given.
package com.my.tracker;

public final class MyTrackerConfig {
    private boolean trackingLaunchEnabled;
    private boolean defaultVendorAppPackage;

    public MyTrackerConfig setTrackingLaunchEnabled(boolean enabled) {
        trackingLaunchEnabled = enabled;
        return this;
    }

    public MyTrackerConfig setDefaultVendorAppPackage() {
        defaultVendorAppPackage = true;
        return this;
    }

    public boolean isTrackingLaunchEnabled() {
        return trackingLaunchEnabled;
    }

    public boolean isDefaultVendorAppPackage() {
        return defaultVendorAppPackage;
    }
}
