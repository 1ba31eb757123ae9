package ru.pelraro.logic.mytarget;

import android.content.Context;

import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One per application: keeps an app wall ad per slot and reports the banners of a slot shown to
 * the user through it.
 */
public class MyTargetAdsManagerImpl implements MyTargetAdsManager {

    private static MyTargetAdsManagerImpl instance;

    private final Context context;
    private final Map<Integer, NativeAppwallAd> ads = new HashMap<>();

    private MyTargetAdsManagerImpl(Context context) {
        this.context = context;
    }

    public static synchronized MyTargetAdsManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new MyTargetAdsManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The ad of the slot is made on the first banner shown from it.
     */
    public synchronized void onBannerShown(int slot, NativeAppwallBanner banner) {
        NativeAppwallAd ad = ads.get(slot);
        if (ad == null) {
            ad = new NativeAppwallAd(slot, context);
            ads.put(slot, ad);
        }
        ad.handleBannersShow(Collections.singletonList(banner));
    }
}
