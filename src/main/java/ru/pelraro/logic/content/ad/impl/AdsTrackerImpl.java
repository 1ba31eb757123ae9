/*
 * Records ad statistics for the banners of one ad location by building a select-statistic rule for
 * each action and passing it, inside a SelectAndInsertAdsStatCmd, to the base class's
 * executeAsync. Track models and ids build up through the add methods. Every action rule then
 * receives the id list as it is at the time of the call. Opening and deep-link clicks also log a
 * show first. Closing stamps each distinct banner with the current time and removes it through the
 * data manager before the close is logged. Every method returns this, so calls can be chained.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.cmd.SelectAndInsertAdsStatCmd;
import ru.pelraro.logic.content.BaseSelectStatisticRule;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerImpl extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerImpl> {

    /**
     * Models added through addTrackModels; the only source of the banners that close() stamps and
     * removes.
     */
    private final List<TrackModel> trackModels = new ArrayList<>();
    /**
     * Ids passed to every BannersAction rule, filled both from added models and from
     * addTrackModelIds.
     */
    final List<Long> trackIds = new ArrayList<>();
    /**
     * Stays 0 until setBannerId is called; only the external-provider-error rule reads it.
     */
    private long bannerId;
    private final AdLocation.Type locationType;

    public AdsTrackerImpl(Context context, CommonDataManager dataManager, AdLocation.Type locationType, ExecutorService executorService, ExecutorSelector executorSelector) {
        super(context, dataManager, executorService, executorSelector);
        bannerId = 0;
        this.locationType = locationType;
    }

    /**
     * Appends the id of each model currently held to trackIds.
     */
    private void collectTrackIds() {
        for (TrackModel trackModel : trackModels) {
            trackIds.add(trackModel.getId());
        }
    }

    @Override
    public AdsTrackerImpl trackExternalProviderError() {
        // Uses whatever bannerId holds at call time, 0 if setBannerId was never called.
        runSelectRule(new BaseSelectStatisticRule.ExternalProviderError(bannerId));
        return this;
    }

    /**
     * The HashSet merges models that share an equal banner, so close() stamps and removes each
     * banner once.
     */
    Set<AdvertisingBanner> getBanners() {
        Set<AdvertisingBanner> adBanners = new HashSet<>();
        for (TrackModel trackModel : trackModels) {
            adBanners.add(trackModel.getBanner());
        }
        return adBanners;
    }

    @Override
    public AdsTrackerImpl trackInjectFail(int rid) {
        runSelectRule(new BaseSelectStatisticRule.InjectFail(rid));
        return this;
    }

    /**
     * The rule supplies its own action type; the command gets the location type given at
     * construction.
     */
    protected void runSelectRule(BaseSelectStatisticRule rule) {
        executeAsync(new SelectAndInsertAdsStatCmd(getContext(), locationType, rule, rule.getActionType()));
    }

    @Override
    public AdsTrackerImpl open() {
        // Queues two records, a show and then a click, so an open always counts as a show as well.
        show();
        runSelectRule(new BaseSelectStatisticRule.BannersAction(trackIds, AdsStatistic.ActionType.CLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl deepLinkClick() {
        show();
        runSelectRule(new BaseSelectStatisticRule.BannersAction(trackIds, AdsStatistic.ActionType.ONDEEPLINKCLICK));
        return this;
    }

    @Override
    public AdsTrackerImpl show() {
        runSelectRule(new BaseSelectStatisticRule.BannersAction(trackIds, AdsStatistic.ActionType.SHOWNONSCROLL));
        return this;
    }

    @Override
    public AdsTrackerImpl addTrackModels(TrackModel... trackModels) {
        // The varargs array is copied into trackModels, then trackIds is extended from the held
        // models.
        this.trackModels.addAll(Arrays.asList(trackModels));
        collectTrackIds();
        return this;
    }

    @Override
    public AdsTrackerImpl addTrackModelIds(Long... trackModelsIds) {
        // Ids added here have no model behind them, so their banners are not in getBanners() and
        // close() does not remove them.
        trackIds.addAll(Arrays.asList(trackModelsIds));
        return this;
    }


    @Override
    public AdsTrackerImpl setBannerId(long bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    @Override
    public AdsTrackerImpl close() {
        // The timestamp is set before removeBanner, and all removals are requested before the
        // CLOSEDBYUSER rule is queued.
        for (AdvertisingBanner banner : getBanners()) {
            banner.setCloseTimestamp(System.currentTimeMillis());
            getDataManager().removeBanner(banner, getCallback());
        }
        runSelectRule(new BaseSelectStatisticRule.BannersAction(trackIds, AdsStatistic.ActionType.CLOSEDBYUSER));
        return this;
    }
}
