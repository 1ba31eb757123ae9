/*
 * Tracks ad cards and reports each action as a card statistic for the tracked ids. Opening and
 * deeplink clicks first record a shown-on-scroll event. Closing first stamps and removes each
 * banner, so in the shown code the statistics follow a fixed order.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsCardTrackerImpl extends AdsTrackerImpl {

    public AdsCardTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type type, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
        super(context, dataManager, type, trackerExecutor, executorSelector);
    }

    @Override
    public AdsTrackerImpl open() {
        // Because the show event is recorded first, a click on a card that was never reported as
        // shown still has a show event before it.
        trackShownOnScroll();
        runSelectRule(new BaseSelectStatisticRule.CardsAction(trackIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl trackDeeplinkClick() {
        // Uses the same order as open: the show event goes first, then the deeplink-click event.
        trackShownOnScroll();
        runSelectRule(new BaseSelectStatisticRule.CardsAction(trackIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl trackShownOnScroll() {
        runSelectRule(new BaseSelectStatisticRule.CardsAction(trackIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        // Stamps each banner with the close time and hides it (callback on completion)
        // before the close statistic is sent.
        for (AdvertisingBanner banner : getBanners()) {
            // The clock is read once per banner, so banners closed together can carry slightly
            // different timestamps.
            banner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().removeBanner(banner, getCallback());
        }
        runSelectRule(new BaseSelectStatisticRule.CardsAction(trackIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }
}
