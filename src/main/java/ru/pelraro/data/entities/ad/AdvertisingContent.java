package ru.pelraro.data.entities.ad;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.logic.content.ad.Advertising;

/**
 * Ad content stored for one location: banners or an interstitial.
 */
public interface AdvertisingContent extends Serializable {

    Long getId();

    void setId(Long id);

    AdLocation getLocation();

    Advertising.Type getType();

    Collection<AdsStatistic> getStatistics();
}
