// Stand-in for MyTracker's ad event (com.my.tracker, not served by Maven Central).
package com.my.tracker.ads;

public final class AdEvent {
    public static final int IMPRESSION = 1;
    public static final int CLICK = 2;
    public static final int REVENUE = 3;

    public final int type;
    public final int network;
    public final double revenue;
    public final String currency;
    public final String source;
    public final String placementId;
    public final String adFormat;

    AdEvent(int type, int network, double revenue, String currency, String source, String placementId, String adFormat) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
        this.source = source;
        this.placementId = placementId;
        this.adFormat = adFormat;
    }
}
