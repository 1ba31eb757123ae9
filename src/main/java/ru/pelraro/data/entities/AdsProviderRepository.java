package ru.pelraro.data.entities;

import ru.pelraro.data.entities.ad.AdsProvider;

/**
 * Which ad providers the build can show; found through the Locator.
 */
public interface AdsProviderRepository {

    boolean isProviderAvailable(AdsProvider.Type type);

    /**
     * The provider that stands for one the server names but the build cannot show.
     */
    AdsProvider.Type getDefaultProvider();
}
