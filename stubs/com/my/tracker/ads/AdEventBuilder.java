// Stand-in for MyTracker's ad event builder (com.my.tracker, not served by Maven Central).
package com.my.tracker.ads;

public final class AdEventBuilder {
    private final int type;
    private final int network;
    private final double revenue;
    private final String currency;
    private String source;
    private String placementId;
    private String adFormat;

    private AdEventBuilder(int type, int network, double revenue, String currency) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
    }

    public static AdEventBuilder newImpressionBuilder(int network) {
        return new AdEventBuilder(AdEvent.IMPRESSION, network, 0, null);
    }

    public static AdEventBuilder newClickBuilder(int network) {
        return new AdEventBuilder(AdEvent.CLICK, network, 0, null);
    }

    public static AdEventBuilder newRevenueBuilder(int network, double revenue, String currency) {
        return new AdEventBuilder(AdEvent.REVENUE, network, revenue, currency);
    }

    public AdEventBuilder withSource(String value) { source = value; return this; }
    public AdEventBuilder withPlacementId(String value) { placementId = value; return this; }
    public AdEventBuilder withAdFormat(String value) { adFormat = value; return this; }

    public AdEvent build() {
        return new AdEvent(type, network, revenue, currency, source, placementId, adFormat);
    }
}
