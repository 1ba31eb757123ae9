package ru.pelraro.ads.model.data;

import java.util.List;

import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdStatisticEntity;

/**
 * A banner shown inside a read mail; its first provider is the one shown.
 */
public class InMessageBanner extends Banner {

    public InMessageBanner(List<AdProviderEntity> providers, List<AdStatisticEntity> statistics) {
        super(providers, statistics);
    }

    public AdProviderEntity getCurrentProvider() {
        return getProviders().get(getMediationPosition());
    }

    public int getMediationPosition() {
        return 0;
    }

    public String getPlacementId() {
        return getCurrentProvider().getPlacementId();
    }
}
