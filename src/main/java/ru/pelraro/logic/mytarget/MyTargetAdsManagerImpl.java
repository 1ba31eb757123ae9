package ru.pelraro.logic.mytarget;

import android.content.Context;

import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * One per application: keeps an app wall ad per slot and reports the banners of a slot shown to
 * the user through it.
 */
@LogConfig(logTag = "MyTargetAdsManagerImpl")
public class MyTargetAdsManagerImpl implements MyTargetAdsManager {
    private static final Log LOG = Log.getLog(MyTargetAdsManagerImpl.class);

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
     * The ad of the slot, made on first use.
     */
    private NativeAppwallAd getAd(int slot) {
        NativeAppwallAd ad = ads.get(slot);
        if (ad == null) {
            ad = new NativeAppwallAd(slot, context);
            ads.put(slot, ad);
        }
        return ad;
    }

    public synchronized void onBannerShown(int slot, NativeAppwallBanner banner) {
        getAd(slot).handleBannersShow(Collections.singletonList(banner));
    }

    /**
     * Opens the tapped banner through the ad of its slot, which counts the click.
     */
    public synchronized void onBannerClick(int slot, NativeAppwallBanner banner) {
        getAd(slot).handleBannerClick(banner);
    }

    /**
     * Loads the app wall of the slot and opens it, under the given title, once loaded; a slot
     * without ads opens nothing.
     */
    public synchronized void showAppWall(int slot, String title) {
        NativeAppwallAd ad = getAd(slot);
        ad.setTitle(title);
        ad.setListener(new NativeAppwallAd.AppwallAdListener() {
            @Override
            public void onLoad(NativeAppwallAd loaded) {
                loaded.show();
            }

            @Override
            public void onNoAd(String reason, NativeAppwallAd noAd) {
                LOG.d("No app wall for slot " + slot + ": " + reason);
            }

            @Override
            public void onClick(NativeAppwallBanner banner, NativeAppwallAd clicked) {
                LOG.d("App wall banner clicked: " + banner.getId());
            }

            @Override
            public void onDisplay(NativeAppwallAd shown) {
                LOG.d("App wall shown for slot " + slot);
            }

            @Override
            public void onDismiss(NativeAppwallAd dismissed) {
                LOG.d("App wall closed for slot " + slot);
            }
        });
        ad.load();
    }
}
