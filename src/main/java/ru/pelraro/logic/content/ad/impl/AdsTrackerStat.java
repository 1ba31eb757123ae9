/*
 * Reports ad actions by sending the URL list stored for each action name to the data manager,
 * instead of logging select rules. The model, id and banner-id setters and both error trackers do
 * nothing and return this, so the same chained calls still work on this tracker. Each reported
 * action looks up its URLs, converts them and hands them to sendAdsStatistic with the base
 * callback.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ad.AdvertisingFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class AdsTrackerStat extends AdsManagerImpl.AbstractAdsTrackerImpl<AdsTrackerStat> {

    /**
     * Keys are ActionType.name() values such as "CLICK"; values are the URL strings sent for that
     * action.
     */
    private final Map<String, List<String>> adsStatistics;

    public AdsTrackerStat(Context context, CommonDataManager dataManager, ExecutorService executorService, ExecutorSelector executorSelector, Map<String, List<String>> adsStatistics) {
        super(context, dataManager, executorService, executorSelector);
        this.adsStatistics = adsStatistics;
    }

    /**
     * Provider errors are not reported by this tracker.
     */
    @Override
    public AdsTrackerStat trackExternalProviderError() {
        return this;
    }

    @Override
    public AdsTrackerStat trackInjectFail(int rid) {
        return this;
    }

    /**
     * A missing key or an empty list sends nothing, so a map without a "CLOSEDBYUSER" entry makes
     * close() a no-op. The list is copied into an array of its exact size for the factory.
     */
    private AdsTrackerStat sendActionUrls(AdsStatistic.ActionType action) {
        final List<String> urlList = adsStatistics.get(action.name());
        if (urlList != null && !urlList.isEmpty()) {
            final Collection<AdvertisingUrl> urls = AdvertisingFactory.toAdvertisingUrls(urlList.toArray(new String[urlList.size()]));
            getDataManager().sendAdsStatistic(action, urls, getCallback());
        }
        return this;
    }


    /**
     * Unlike AdsTrackerImpl, opening sends only the click URLs and no show URLs.
     */
    @Override
    public AdsTrackerStat open() {
        return sendActionUrls(AdsStatistic.ActionType.CLICK);
    }

    @Override
    public AdsTrackerStat deepLinkClick() {
        return sendActionUrls(AdsStatistic.ActionType.ONDEEPLINKCLICK);
    }

    @Override
    public AdsTrackerStat show() {
        return sendActionUrls(AdsStatistic.ActionType.SHOWNONSCROLL);
    }

    /**
     * Models, ids and banner id are ignored because reporting depends only on the URL map.
     */
    @Override
    public AdsTrackerStat addTrackModels(TrackModel... trackModels) {
        return this;
    }

    @Override
    public AdsTrackerStat addTrackModelIds(Long... trackModelsIds) {
        return this;
    }

    @Override
    public AdsTrackerStat setBannerId(long bannersId) {
        return this;
    }

    @Override
    public AdsTrackerStat close() {
        return sendActionUrls(AdsStatistic.ActionType.CLOSEDBYUSER);
    }
}
