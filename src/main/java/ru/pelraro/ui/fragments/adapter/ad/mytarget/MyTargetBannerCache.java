package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import androidx.annotation.Nullable;

import com.my.target.nativeads.NativeViewsAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded myTarget ads kept by banner position, so a position shown again reuses its ad instead of
 * a new request. One instance is shared by the app; the banner content clean-up empties it.
 */
public class MyTargetBannerCache {

    private final Map<Integer, NativeViewsAd> banners = new HashMap<>();

    /**
     * Whether this very ad object is held at some position.
     */
    public synchronized boolean isCached(NativeViewsAd ad) {
        return banners.containsValue(ad);
    }

    @Nullable
    public synchronized NativeViewsAd getCachedBanner(int position) {
        return banners.get(position);
    }

    /**
     * Replaces whatever ad was held at the position.
     */
    public synchronized void putBanner(int position, NativeViewsAd ad) {
        banners.put(position, ad);
    }

    public synchronized void clear() {
        banners.clear();
    }
}
