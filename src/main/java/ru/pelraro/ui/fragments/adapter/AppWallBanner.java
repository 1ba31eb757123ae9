/*
 * Pairs an app-wall banner with the ad slot it belongs to; the package-private constructor means
 * only classes in this package create these.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

public class AppWallBanner {

    NativeAppwallBanner banner;
    int slot;

    AppWallBanner(NativeAppwallBanner banner, int slot) {
        this.banner = banner;
        this.slot = slot;
    }

    public NativeAppwallBanner getBanner() {
        return banner;
    }

    public int getSlot() {
        return slot;
    }
}
