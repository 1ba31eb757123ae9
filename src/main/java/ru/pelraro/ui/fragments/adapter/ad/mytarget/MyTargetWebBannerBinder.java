/*
 * The placement id is parsed into a slot id before any view is made. The view's listener records
 * success, puts the view into the bound row, reports visibility on show and passes clicks to the
 * row. bindContent reattaches a loaded view or starts a timeout and asks for a load.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.content.Context;
import android.view.ViewGroup;

import com.my.target.ads.MyTargetView;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a myTarget web banner: the slot is the provider's placement id, which must be a number;
 * the banner view joins the row when its ad has arrived.
 */
public class MyTargetWebBannerBinder extends ExternalProviderBannerBinder<MyTargetBannerWebHolder> {

    private MyTargetView adView;
    /**
     * Set on success only; a missing ad or a bad placement id leaves it false, so the next
     * bindContent asks for a load again.
     */
    private boolean adLoaded;

    public MyTargetWebBannerBinder(@NotNull Context context,
                                   @NotNull AdvertisingBanner banner,
                                   @NotNull AdLocation.Type locationType,
                                   @NotNull OnBannerVisibleListener visibleListener,
                                   OnAdLoadCompleteListener listener) {
        super(context, banner, locationType, listener, visibleListener);
    }

    @Override
    protected boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    protected void performLoad() {
        int slotId;
        try {
            // "12345" gives slot 12345. An id such as "abc", an empty or null id, or a number past
            // the int range such as "3000000000" throws, so the load ends and the error is
            // reported with no view made.
            slotId = Integer.parseInt(getProvider().getPlacementId());
        } catch (NumberFormatException e) {
            markLoadEnd();
            reportError("Invalid placementId = " + getProvider().getPlacementId());
            return;
        }
        adView = new MyTargetView(getContext());
        adView.setSlotId(slotId);
        adView.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(MyTargetView view) {
                // The flag is set before handleAdLoaded and attachAdView run, so code they reach
                // sees the ad as loaded.
                adLoaded = true;
                handleAdLoaded();
                attachAdView();
            }

            @Override
            public void onNoAd(String reason, MyTargetView view) {
                markLoadEnd();
                reportError(reason);
            }

            @Override
            public void onShow(MyTargetView view) {
                // Visibility is reported from the library's show event, not from attachAdView;
                // with no row bound at that moment, nothing is reported.
                MyTargetBannerWebHolder holder = getHolder();
                if (holder != null) {
                    notifyVisible(holder);
                }
            }

            @Override
            public void onClick(MyTargetView view) {
                MyTargetBannerWebHolder holder = getHolder();
                // A click is passed on only when a row is bound.
                if (holder != null) {
                    holder.onClick(view);
                }
            }
        });
        adView.load();
    }

    @Override
    protected void bindContent() {
        if (adLoaded) {
            attachAdView();
        } else {
            scheduleTimeout();
            requestLoad();
        }
    }

    private void attachAdView() {
        MyTargetBannerWebHolder holder = getHolder();
        // Stops when there is no row, no view yet, or the view is already in this row.
        if (holder == null || adView == null || adView.getParent() == holder.getContainer()) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The row may still hold the banner view of the banner it showed before.
        ViewGroup container = holder.getContainer();
        // Walks backward so removals don't shift indices still to be visited; only MyTargetView
        // children go, and the row's own views stay.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof MyTargetView) {
                container.removeViewAt(i);
            }
        }
        container.addView(adView);
    }

    @Override
    protected String getBannerName() {
        return "mytarget web " + getProvider().getPlacementId();
    }
}
