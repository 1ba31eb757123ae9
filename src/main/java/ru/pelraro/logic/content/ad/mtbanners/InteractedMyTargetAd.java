/*
 * Extends the basic myTarget ad contract with loading, custom request parameters, view
 * registration and extra text fields for display. Load results, shows and clicks reach the caller
 * through the nested listener passed to loadAd.
 */
package ru.pelraro.logic.content.ad.mtbanners;

import android.content.Context;
import android.view.View;

import java.util.List;

import ru.pelraro.data.entities.ad.AdsProvider;

public interface InteractedMyTargetAd extends MyTargetAd {

    String getAgeRestrictions();

    void setCustomParam(String url, String placeId);

    boolean isLoading();

    String getAdSource();

    String getDisclaimer();

    String getBestDescription();

    String getSponsoredLabel();

    void registerView(View parentView);

    void registerView(View container, List<View> clickableViews);

    String getNavigationType();

    String getDomain();

    void unregisterView();

    /**
     * The position identifies the slot whose cached banner may be reused or refilled.
     */
    void loadAd(int id, InteractedMyTargetAd.AdLoadingListener listener, Context context, AdsProvider provider, int adChoicesPlacement, int position);

    /**
     * Callbacks for load success or failure and for show and click events of the loaded banner.
     */
    interface AdLoadingListener {
        void onAdLoaded();

        void onAdError(String error);

        void onBannerShow(String showStub);

        void onBannerClick(String clickStub);
    }
}
