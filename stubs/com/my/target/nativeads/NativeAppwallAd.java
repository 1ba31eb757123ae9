// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): an app wall; loads report "no ad" to its listener and leave it without banners.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

public final class NativeAppwallAd extends BaseAd {
    private final List<NativeAppwallBanner> banners = new ArrayList<>();
    private AppwallAdListener listener;
    private String title;

    public NativeAppwallAd(int slotId, Context context) {
        super(slotId);
    }

    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);
        void onNoAd(String reason, NativeAppwallAd ad);
        void onClick(NativeAppwallBanner banner, NativeAppwallAd ad);
        void onDisplay(NativeAppwallAd ad);
        void onDismiss(NativeAppwallAd ad);
    }

    public void setListener(AppwallAdListener listener) { this.listener = listener; }
    public AppwallAdListener getListener() { return listener; }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }

    /** Opens the app wall of the loaded banners; none is ever loaded here, so nothing opens. */
    public void show() {
    }

    /** Opens the banner's link and tells the listener; no banner is ever served here. */
    public void handleBannerClick(NativeAppwallBanner banner) {
        if (listener != null) {
            listener.onClick(banner, this);
        }
    }

    /** Reports banners as shown to the ad server; none is reachable here, so nothing is sent. */
    public void handleBannersShow(List<NativeAppwallBanner> banners) {
    }

    public List<NativeAppwallBanner> getBanners() {
        return new ArrayList<>(banners);
    }

    @Override
    protected void onNoAd(String reason) {
        banners.clear();
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }
}
