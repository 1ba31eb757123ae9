/*
 * Each converter builds a new HashMap per call and folds its input through add, so urls keep their
 * input order within an action and duplicates stay. For example, CLICK→a, SHOW→b, CLICK→c gives
 * {CLICK=[a, c], SHOW=[b]}. An empty collection gives an empty map.
 */
package ru.pelraro.logic.content.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.data.entities.ad.AdsStatistic;

/**
 * Statistic urls of a banner grouped by the name of their action (e.g. "CLICK", "SHOWNONSCROLL"),
 * in their order, for the statistic tracker.
 */
public final class AdStatConvertor {

    private AdStatConvertor() {
    }

    public static Map<String, List<String>> convertEntities(Collection<AdStatisticEntity> statistics) {
        Map<String, List<String>> urlsByAction = new HashMap<>();
        for (AdStatisticEntity statistic : statistics) {
            add(urlsByAction, statistic.getActionType().name(), statistic.getStatisticUrl());
        }
        return urlsByAction;
    }

    public static Map<String, List<String>> convertStatistics(Collection<AdsStatistic> statistics) {
        Map<String, List<String>> urlsByAction = new HashMap<>();
        for (AdsStatistic statistic : statistics) {
            add(urlsByAction, statistic.getActionType().name(), statistic.getStatisticUrl());
        }
        return urlsByAction;
    }

    /**
     * The first url of an action creates its list. Later urls of that action are appended to the
     * same list.
     */
    private static void add(Map<String, List<String>> urlsByAction, String action, String url) {
        List<String> urls = urlsByAction.get(action);
        if (urls == null) {
            urls = new ArrayList<>();
            urlsByAction.put(action, urls);
        }
        urls.add(url);
    }
}
