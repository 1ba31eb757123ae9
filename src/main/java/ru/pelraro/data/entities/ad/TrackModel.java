package ru.pelraro.data.entities.ad;

import java.util.Collection;

/**
 * An ad item whose showing and clicks are tracked: it is known by its id, belongs to a banner and
 * holds the statistic URLs to call.
 */
public interface TrackModel {

    Long getId();

    AdvertisingBanner getBanner();

    Collection<AdsStatistic> getStatistics();
}
