package ru.pelraro.ads.model.data;

import java.util.List;

import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdStatisticEntity;

/**
 * A banner of the ad config: its providers in mediation order and the statistic urls to call.
 */
public abstract class Banner {

    private final List<AdProviderEntity> providers;
    private final List<AdStatisticEntity> statistics;

    protected Banner(List<AdProviderEntity> providers, List<AdStatisticEntity> statistics) {
        this.providers = providers;
        this.statistics = statistics;
    }

    public List<AdProviderEntity> getProviders() {
        return providers;
    }

    public List<AdStatisticEntity> getStatistics() {
        return statistics;
    }
}
