/*
 * Static helpers for ad statistics and URLs: they wrap plain strings in AdvertisingUrl objects and
 * pull out the statistic URLs that match one action type. getStatisticUrls and matchesActionType
 * both reduce to hasActionType.
 */
package ru.pelraro.logic.content.ad;

import androidx.core.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;

public final class AdvertisingFactory {

    public static boolean matchesActionType(AdsStatistic.ActionType type, AdsStatistic statistic) {
        return hasActionType(type, statistic);
    }

    /**
     * Keeps input order and duplicates, and an empty argument list yields an empty collection.
     */
    public static Collection<AdvertisingUrl> toAdvertisingUrls(String... urls) {
        Collection<AdvertisingUrl> advertisingUrls = new ArrayList<>();
        for (String url : urls) {
            advertisingUrls.add(createUrl(url));
        }
        return advertisingUrls;
    }

    private static AdvertisingUrl createUrl(String url) {
        final AdvertisingUrl advertisingUrl = new AdvertisingUrl();
        advertisingUrl.setUrl(url);
        return advertisingUrl;
    }

    /**
     * Returns URLs in the collection's iteration order, one per matching statistic, so duplicate
     * URLs are kept.
     */
    private static List<String> filterStatisticUrls(final Collection<AdsStatistic> target, final Predicate<AdsStatistic> predicate) {
        List<String> mapped = new ArrayList<>();
        for (AdsStatistic statistic : target) {
            if (predicate.test(statistic)) {
                mapped.add(statistic.getStatisticUrl());
            }
        }
        return mapped;
    }

    public static List<String> getStatisticUrls(final Collection<AdsStatistic> statistics, final AdsStatistic.ActionType actionType) {
        return filterStatisticUrls(statistics, statistic -> hasActionType(actionType, statistic));
    }

    /**
     * Calls equals on the statistic's own action type, so that type must not be null. A null type
     * argument simply fails to match.
     */
    private static boolean hasActionType(final AdsStatistic.ActionType type, final AdsStatistic statistic) {
        return statistic.getActionType().equals(type);
    }
}
